package unnamed;

public final class ModelPage extends MultiItemForm
{
	private SkinImage model;

	public ModelPage(short type)
	{
		super((short) 12, (short) 1296, false);
		RangeModel label = new RangeModel((short) 1297, (short) -1);
		ComponentStyler.applyStyle(label, (short) 47);
		super.addComponent(label);
	}

	@Override
	public final void onCommand(Command command, Object argument)
	{
		ScreenNavigator.swapEntriesKeepState(super.getController().getTypeId(), super.getStyle());
	}

	public final void setModel(SkinImage style)
	{
		this.model = style;
	}

	@Override
	public final void onRefresh()
	{
		super.getController().addItemWithHost(FocusStates.back(), 0, AppHost.getInstance());
	}

	public final SkinImage getModel()
	{
		return this.model;
	}
}
