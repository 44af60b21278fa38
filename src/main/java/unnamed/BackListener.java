/*
 * Listener for the header bar's back buttons: any item event makes the main window's navigator go
 * to FormConfig.mainForm.
 */
package unnamed;

final class BackListener implements ItemListener
{
	private ProgressHeaderBar owner;
	
	BackListener(ProgressHeaderBar headerBar)
	{
		this.owner = headerBar;
	}
	
	@Override
	public final void onItem(Event event)
	{
		MainWindow.getInstance().getNavigator().navigate(FormConfig.mainForm);
	}
}
