package unnamed;

/**
 * Paints the parts every component shares: the background of its current style and its caption
 * (icon, then text).
 */
public final class WidgetPainter {

	private WidgetPainter() {
	}

	/**
	 * Background of c's current style: a border that paints backgrounds (rounded, image pieces)
	 * does it; otherwise the background image, painter or colour is painted unless transparent.
	 */
	public static void paintBackground(Canvas g, Component c) {
		Style style = c.getStyle();
		StyleBorder border = style.getBorder();
		if (border != null && border.isComposite()) {
			border.paintPieces(g, c);
			return;
		}
		int alpha = style.getBgTransparency() & 0xff;
		if (alpha == 0) {
			return;
		}
		int x = c.getX();
		int y = c.getY();
		int width = c.getWidth();
		int height = c.getHeight();
		switch (style.getBackgroundType()) {
			case Style.BACKGROUND_IMAGE_SCALED:
				if (style.getBgImage() != null) {
					g.drawImage(style.getBgImage(), x, y, width, height);
					return;
				}
				break;
			case Style.BACKGROUND_GRADIENT_VERTICAL:
			case Style.BACKGROUND_GRADIENT_HORIZONTAL:
			case Style.BACKGROUND_GRADIENT_RADIAL: {
				int oldAlpha = g.getAlpha();
				g.setAlpha(alpha);
				if (style.getBackgroundType() == Style.BACKGROUND_GRADIENT_RADIAL) {
					g.fillRadialGradient(style.getGradientStart(), style.getGradientEnd(), x, y, width, height);
				} else {
					g.fillLinearGradient(style.getGradientStart(), style.getGradientEnd(), x, y, width, height,
							style.getBackgroundType() == Style.BACKGROUND_GRADIENT_HORIZONTAL);
				}
				g.setAlpha(oldAlpha);
				return;
			}
			case Style.BACKGROUND_PAINTER:
				if (style.getBackgroundPainter() != null) {
					style.getBackgroundPainter().paint(g, new Rectangle(x, y, width, height));
					return;
				}
				break;
			default:
				break;
		}
		int oldColor = g.getColor();
		int oldAlpha = g.getAlpha();
		g.setColor(style.getBgColor());
		g.setAlpha(alpha);
		g.fillRect(x, y, width, height);
		g.setAlpha(oldAlpha);
		g.setColor(oldColor);
	}

	/**
	 * Caption of c inside its insets: the icon, then the gap, then the text in the style's font
	 * and foreground colour, placed by the style's alignment and centred vertically. A multi-line
	 * caption breaks at line feeds. shift moves a scrolling text to the left.
	 */
	public static void paintCaption(Canvas g, Component c, int shift) {
		Style style = c.getStyle();
		// The label itself: a button's getText is the key it stands for (AlertButton).
		String text = c.getLabelText();
		Icon icon = c.getIcon();
		if (text == null && icon == null) {
			return;
		}
		FontMetrics font = style.getFont();
		int left = c.getX() + style.getInset(Component.LEFT);
		int top = c.getY() + style.getInset(Component.TOP);
		int innerWidth = c.getInnerWidth();
		int innerHeight = c.getInnerHeight();

		String[] lines = text == null ? new String[0]
				: c.isMultiline() ? StringUtil.split(text, "\n") : new String[] {text};
		if (c.getMaxLines() > 0 && lines.length > c.getMaxLines()) {
			String[] shown = new String[c.getMaxLines()];
			System.arraycopy(lines, 0, shown, 0, shown.length);
			lines = shown;
		}
		int textWidth = 0;
		for (int i = 0; i < lines.length; i++) {
			textWidth = Math.max(textWidth, font.stringWidth(lines[i]));
		}
		int contentWidth = textWidth + c.getIndent();
		if (icon != null) {
			contentWidth += icon.getWidth() + (lines.length > 0 ? style.getGap() : 0);
		}
		int x = left;
		if (style.getAlignment() == Component.ALIGN_CENTER) {
			x += Math.max(0, (innerWidth - contentWidth) / 2);
		} else if (style.getAlignment() == Component.ALIGN_RIGHT) {
			x += Math.max(0, innerWidth - contentWidth);
		}
		if (icon != null) {
			g.drawImage(icon, x, top + (innerHeight - icon.getHeight()) / 2);
			x += icon.getWidth() + style.getGap();
		}
		if (lines.length == 0) {
			return;
		}
		x += c.getIndent();
		int textHeight = font.getHeight() * lines.length;
		int y = top + (innerHeight - textHeight) / 2;
		int oldColor = g.getColor();
		g.setFont(font);
		g.setColor(style.getFgColor());
		for (int i = 0; i < lines.length; i++) {
			c.paintSelection(g, lines[i], x - shift, y);
			g.setColor(style.getFgColor());
			g.drawString(lines[i], x - shift, y);
			y += font.getHeight();
		}
		g.setColor(oldColor);
	}
}
