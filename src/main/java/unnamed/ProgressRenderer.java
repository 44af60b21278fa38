/*
 * Draws a non-focusable progress bar with an optional label in one of three looks. The plain look
 * uses the font height, the highlighted look fills the parent's height, and the accented look
 * draws a quarter-height bar with the label below it. Nothing is painted until setActive(true),
 * which also asks for a new preferred size, and a percent change repaints only when the value
 * differs. Colours come from the theme. The accented look writes the label colour into the shared
 * ThemeConfig.contentGap, which the label drawing then reads in every look.
 */
package unnamed;

public final class ProgressRenderer extends Component {
	private short fontId;
	private String label;
	
	private byte percent;
	
	private int padding;
	
	private boolean highlighted;
	private boolean accented;
	
	private boolean showLabel;
	private boolean active;
	
	/**
	 * The constructor ends with accented set, so the bar starts in the accented look until
	 * setStyle changes it.
	 */
	public ProgressRenderer(short fontId, int type, ColorScheme backcolor, boolean none2) {
		setFocusable(false);
		super.getStyle().setBgTransparency(0);
		this.showLabel = true;
		this.highlighted = false;
		this.accented = false;
		this.fontId = fontId;
		this.padding = type;
		super.getUnselectedStyle().setBorder((Border) null);
		super.getSelectedStyle().setBorder((Border) null);
		if (backcolor != null) {
			super.getUnselectedStyle().setBgColor(backcolor.getBackgroundColor());
			super.getSelectedStyle().setBgColor(backcolor.getBackgroundColor());
			super.getUnselectedStyle().setFgColor(backcolor.getForegroundColor());
			super.getSelectedStyle().setFgColor(backcolor.getForegroundColor());
		}
		this.accented = true;
	}
	
	public final int getPreferredHeight() {
		// Highlighted is the parent's height minus 2; both other branches give the font height
		// plus 8, so a 12-pixel font gives 20.
		return this.highlighted ? getParent().getHeight() - 2 : 
			this.accented ? ThemeConfig.buildIconForKey(this.fontId).getHeight() * 1 + 4 + 4 : 4 + ThemeConfig.buildIconForKey(this.fontId).getHeight() + 4;
	}
	
	public final void setPercent(byte value) {
		if (this.percent != value) {
			this.percent = value;
			repaint();
		}
	}
	
	/**
	 * The argument is ignored and the label is always hidden.
	 */
	public final void disableLabel(boolean excludeFilter) {
		this.showLabel = false;
	}
	
	public final void setCaptionVisible(boolean visible) {
		this.showLabel = visible;
	}

	public final void setLabel(String text) {
		this.label = text;
	}
	
	@Override
	public final void paint(Canvas canvas) {
		if (this.active) {
			// The bar spans the width minus the padding on both sides; width 200 with padding 10
			// gives 180.
			int width = getWidth() - this.padding * 2;
			
			int preferredHeight = this.getPreferredHeight();
			if (preferredHeight > super.getHeight()) {
				preferredHeight = super.getHeight();
			}

			// Fill length in pixels: 50 percent of a 180-pixel bar gives 90.
			int strength = (int) (((float) this.percent) / 100.0F * ((float) width));
			
			int x = getX() + this.padding;
			int y = super.getY();
			
			int fillColor = ThemeConfig.colorPrimaryB;
			int trackColor = ThemeConfig.colorSecondaryB;
			// inset of the bar inside its border
			int dark = 1;
			// The highlighted look drops the inset to 0, so the fill reaches the border.
			if (this.highlighted) {
				fillColor = ThemeConfig.colorSecondaryC;
				trackColor = ThemeConfig.colorTertiaryB;
				dark = 0;
			}
			if (this.accented) {
				fillColor = ThemeConfig.colorPrimaryC;
				trackColor = ThemeConfig.colorSecondaryD;
				// The accented bar is a quarter of the height, so 20 becomes 5.
				preferredHeight = preferredHeight / 4;
				if (ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeAlternate.intValue()) {
					ThemeConfig.contentGap = ThemeConfig.getColor(0);
				} else {
					ThemeConfig.contentGap = ThemeConfig.getColor(16);
				}
			}
			
			int bg = super.getStyle().getBgColor();
			int fg = super.getStyle().getFgColor();
			
			// In the alternate theme the container and the border are drawn in the same theme
			// colour.
			if (ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeAlternate.intValue()) {
				bg = ThemeConfig.getColor(16);
				fg = ThemeConfig.getColor(16);
			}
			
			//// draw container
			canvas.setColor(bg);
			canvas.fillRect(dark * 1 + x, y + 1, width - (2 * dark), preferredHeight - 2);
			
			//// draw border
			canvas.setColor(fg);
			canvas.drawRect(x + dark, y + 1, width - (2 * dark), preferredHeight - 2);
			
			// save the clip
			int clipX = canvas.getClipX();
			int clipY = canvas.getClipY();
			int clipWidth = canvas.getClipWidth();
			int clipHeight = canvas.getClipHeight();
			
			//// clip strength and draw the fill
			canvas.setClip(x + dark * 2, y + 2, strength - (dark * 3), preferredHeight - 3);
			// The gradient always spans the whole bar and only the clip limits how much shows, so
			// the colour ramp stays fixed as the percent grows.
			canvas.fillLinearGradient(fillColor, trackColor, x + dark * 2, y + 2, width - (dark * 3), preferredHeight - 3, false);
					
			// A "1/0" label is never drawn.
			if (this.label != null && !this.label.equals("1/0") && this.showLabel) {
				//// restore the clip
				canvas.setClip(clipX, clipY, clipWidth, clipHeight);
				FontMetrics f = ThemeConfig.buildIconForKey(this.fontId);
				
				canvas.setColor(bg);
				
				// Centres the label: x + width/2 − textWidth/2.
				int labelX = x + (width / 2) - (f.stringWidth(label) / 2);
				int labelY = y + (preferredHeight / 2) - (f.getHeight() / 2);
				
				if (this.accented) {
					// An accented label sits 4 pixels below the short bar instead of over it.
					labelY = y + preferredHeight + 4;
				}
				
				labelX += 2;
				labelY += 2;
				// label background
				if (!this.accented) {
					// Only an overlaid label gets a rounded background in the container colour,
					// which keeps it readable over the fill.
					canvas.fillRoundRect(labelX - 2, labelY + 2, 
							f.stringWidth(label) + 4, f.getHeight() - 4 - 1, 3, 3);
				}
					
				canvas.setFont(ThemeConfig.buildIconForKey(this.fontId));
				canvas.setColor(ThemeConfig.contentGap);
				canvas.drawString(this.label, labelX, labelY - 1);
			}
		}
	}
	
	@Override
	public final void setActive(boolean active) {
		this.active = active;
		setShouldCalcPreferredSize(true);
	}
	
	@Override
	public final boolean isActive() {
		return this.active;
	}
	
	@Override
	protected final Layout calcPreferredSize() {
		if (active) {
			// The width is three quarters of the configured screen width, 5 pixels less when
			// active; a width of 240 gives 175 when active and 180 when not.
			return new Layout((int) (Config.getInstance().getWidth() * 0.75) - 5, getPreferredHeight());
		} else {
			return new Layout((int) (Config.getInstance().getWidth() * 0.75), getPreferredHeight());
		}
	}

	public final void setProgress(byte value) {
		setPercent(value);
	}

	public final void setCaption(String text) {
		setLabel(text);
	}

	public final void setAnimated(boolean active) {
		setActive(active);
	}

	public final void setTextVisible(boolean visible) {
		setCaptionVisible(visible);
	}

	/** The style the bar is painted with (the bar never takes focus). */
	public final Style getBarStyle() {
		return super.getUnselectedStyle();
	}

	/** 1 paints the accented bar, any other value the highlighted one. */
	public final void setStyle(short style) {
		// Both flags change together, so after setStyle exactly one of accented and highlighted is
		// set.
		this.accented = style == 1;
		this.highlighted = !this.accented;
		setShouldCalcPreferredSize(true);
	}
}
