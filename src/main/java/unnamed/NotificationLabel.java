/*
 * A single-line label whose text and icon can be cleared together, and whose text style switches
 * between a notification style that depends on the theme and no style.
 */
package unnamed;

public final class NotificationLabel extends Component
{
	public NotificationLabel()
	{
		setMultiline(false);
	}
	
	public void clearText()
	{
		setLabelText(null);
		setIcon((Icon) null);
	}
	
	public void setText(String text)
	{
		super.setLabelText(text);
	}
	
	public void setNotificationStyle(boolean on)
	{
		if(on)
		{
			// The "_Cst" style is used when the theme hides the title, and "_Std" otherwise.
			DialogBuilder.applyTextStyle(this, (!ThemeConfig.isTitleVisible() ? "Custom_NotificationLabel_Cst" : "Custom_NotificationLabel_Std"));
		}
		else
		{
			DialogBuilder.applyTextStyle((Component) this, (String) null);
		}
	}
}
