/*
 * A panel that wraps the header bar. After normal painting, under high contrast on a theme other
 * than themeAlternate, it fills a strip in secondaryColor and then restores the canvas colour.
 */
package unnamed;

final class ProgressWrapper extends Panel
{
	private int width;
	
	ProgressWrapper(ProgressHeaderBar headerBar, LayoutSpec layout, int gap)
	{
		super(layout);
		this.width = gap;
	}

	@Override
	public void paint(Canvas canvas)
	{
		super.paint(canvas);

		// Draws a coloured strip of the given width
		if(ThemeConfig.highContrast && ThemeConfig.getCurrentTheme().intValue() != ThemeConfig.themeAlternate.intValue())
		{
			int textColor = canvas.getColor();
			canvas.setColor(ThemeConfig.secondaryColor);
			canvas.fillRect(0, super.getWidth() - width, super.getHeight(), width);
			canvas.setColor(textColor);
		}
	}
}
