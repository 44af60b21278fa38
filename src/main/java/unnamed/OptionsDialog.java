/*
 * Edits four account settings in one form: three on/off options in a check group and a limit from
 * 2 to 20 in a spinner. onEnter builds both items, onPause fills them from the account settings,
 * and OK validates and writes them back. Saving then starts an effect that carries whether the
 * limit changed. notifyEvent reads that flag for event id 1: it marks prefs dirty, re-enables the
 * settings, and refreshes the session controller only when the limit changed.
 */
package unnamed;

public final class OptionsDialog extends MultiItemForm {
	private Spinner spinner;
	private OptionGroup checkGroup;
	private AbstractAccountPanel context;

	@Override
	public final void notifyEvent(int eventId, Task callback, Object data) {
		if (eventId == 1) {
			ChatBubbleConfig.getPrefs().setDirty(true);
			this.context.getSettings().setEnabled(true);
			// For event id 1, data must be a boolean array holding at least one element, here the
			// limitChanged flag built in onCommand.
			if (((boolean[]) data)[0]) {
				this.context.getSessionController().refresh();
			}
		}

		// OK and Cancel are re-enabled for every event id, not only 1.
		super.getController().setOkEnabled(true);
		super.getController().setCancelEnabled(true);
	}

	@Override
	public final void onEnter(Task callback) {
		// The order of the three entries fixes the flag index: entries 0, 1 and 2 map to
		// keyTable[109], [110] and [111] in onPause and onCommand.
		this.checkGroup = new OptionGroup((short) -1, false, 7, super.getPanel());
		this.checkGroup.setItemCodes(new short[][]{{(short) 14060, (short) -1}, {(short) 14061, (short) -1}, {
				(short) 14062, (short) -1}});
		super.getItems().addElement(this.checkGroup);
		this.checkGroup.attachTo(this);
		this.spinner = new Spinner(this, this, (short) 14057, (short) -1, new LongRange(2L, 20L), 1);
		super.getItems().addElement(this.spinner);
		this.spinner.addToParent(this);
	}

	@Override
	public final void onItem(Event event) {
	}

	@Override
	public final void onCommand(Command command, Object data) {
		if (command == FocusStates.okCommand()) {
			if (this.validate(true, (String) null)) {
				boolean[] flags = (boolean[]) this.checkGroup.getBinding().getValue();
				this.context.getSettings().setValue(this.context.keyTable[109], (Object) (new Boolean(flags[0])));
				this.context.getSettings().setValue(this.context.keyTable[110], (Object) (new Boolean(flags[1])));
				this.context.getSettings().setValue(this.context.keyTable[111], (Object) (new Boolean(flags[2])));
				// The new value must be compared before the write below replaces it. For example,
				// a stored or default value of 10 and a spinner value of 12 gives true.
				boolean limitChanged = ((Integer) this.spinner.getBinding().getValue()).intValue() != this.context
						.getSettings().getValue(this.context.keyTable[108], new Integer(10)).intValue();
				this.context.getSettings().setValue(this.context.keyTable[108],
						(Object) ((Integer) this.spinner.getBinding().getValue()));
				super.getController().getEffect().startEffect((short) 1, (short) 1, false, super.getStyleId(),
						(short) -1, new boolean[]{limitChanged});
			}
		} else if (command == FocusStates.cancelCommand()) {
			// Buttons are restored and entries swapped only when the focus action returns 0.
			if (Locale2.applyFocusAction(this,
					super.getController().getCommandItem(FocusStates.okCommand())) == 0) {
				super.getController().setOkEnabled(true);
				super.getController().setCancelEnabled(true);
				ObjectAccess.swapEntries(super.getController().getTypeId(), super.getStyleId());
			}
		}

	}

	@Override
	public final void onState(ActionSource source) {
	}

	@Override
	public final void onRefresh() {
		super.getController().setDefault(FocusStates.okCommand(), 1);
		super.getController().addItemWithHost(FocusStates.cancelCommand(), 0, MainWindow.getInstance());
	}

	@Override
	public final void dispose(Task callback) {
		// The null checks let dispose run even if onEnter never created the items.
		if (this.spinner != null) {
			this.spinner.disposeView();
		}

		this.spinner = null;
		if (this.checkGroup != null) {
			this.checkGroup.release();
		}

		this.checkGroup = null;
		super.dispose(callback);
	}

	@Override
	public final void onPause(Task callback) {
		// This needs onEnter to have run first, since both items are used without null checks; a
		// missing limit loads as 10 and missing flags load as false.
		this.spinner.getBinding().setValue(
				this.context.getSettings().getValue(this.context.keyTable[108], new Integer(10)));
		boolean[] flags = new boolean[]{
				this.context.getSettings().getFlag(this.context.keyTable[109], AppContext.booleanFalse),
				this.context.getSettings().getFlag(this.context.keyTable[110], AppContext.booleanFalse),
				this.context.getSettings().getFlag(this.context.keyTable[111], AppContext.booleanFalse)};
		this.checkGroup.getBinding().setValue((Object) flags);
		super.refreshItems(true);
	}

	public OptionsDialog(short formId, short titleId, AbstractAccountPanel session) {
		super((short) 1055, (short) 14059, false);
		super.setCurrentItem(FocusStates.okCommand());
		this.context = session;
	}
}
