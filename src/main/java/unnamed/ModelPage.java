/*
 * A one-label form page that holds an Icon2 value for its callers; refreshing puts the back
 * command on its controller, and any command swaps this page's navigation entry while keeping
 * state.
 */
package unnamed;

public final class ModelPage extends MultiItemForm
{
	private Icon2 model;

	public ModelPage(short type)
	{
		super((short) 12, (short) 1296, false);
		MenuItem label = new MenuItem((short) 1297, (short) -1);
		ComponentStyler.applyStyle(label, (short) 47);
		super.addComponent(label);
	}

	@Override
	public final void onCommand(Command command, Object argument)
	{
		ObjectAccess.swapEntriesKeepState(super.getController().getTypeId(), super.getStyleId());
	}

	public final void setModel(Icon2 style)
	{
		this.model = style;
	}

	@Override
	public final void onRefresh()
	{
		super.getController().addItemWithHost(FocusStates.back(), 0, AppHost.getInstance());
	}

	public final Icon2 getModel()
	{
		return this.model;
	}
}
