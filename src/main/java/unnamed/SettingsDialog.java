package unnamed;

/**
 * Form for login, password, a size choice, one option flag and authentication buttons; onPause
 * loads the preferences into the controls and the OK command stores them back.
 */
public final class SettingsDialog extends MultiItemForm {

	private TextInput loginField;
	private TextInput passwordField;
	private StandardListForm sizeField;
	private OptionGroup flagField;
	private AlertButton okButton;
	private AlertButton resetButton;
	private AlertButton cancelButton;
	private MenuItem messagePanel;

	/** The thread that asks the Dropbox questions for a tap (started on the event thread). */
	private static Thread asking;

	public SettingsDialog(short s) {
		super((short) (609), (short) (13606), true);
		super.setCurrentItem(FeatureActionsList.getOkCommand());
	}

	/**
	 * checkAndOpen under the name the chat panel asks it by before a capture: true when the
	 * dialog (or the authentication) took over from screen s.
	 */
	public final static boolean isOpen(short s) {
		return checkAndOpen(s);
	}

	/**
	 * Prompts only when clearPlugins is false and the prompt preference is enabled. Declining
	 * offers to switch the prompt off for good. Returns true when the dialog was opened or
	 * authentication started.
	 */
	public final static boolean checkAndOpen(final short s) {

		// The question waits for its answer, so on the event thread it is asked off it (as the
		// quit prompt is), and the screen is left to the answer.
		if (Config.getInstance().isEventThread() && !DropboxClient.clearPlugins() && MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[171], MidletApp.booleanTrue)) {
			// The asking thread stores "do not ask again" only after that question has gone, so a
			// tap that came first asked the declined question again: while it runs, none is asked.
			if (asking != null && asking.isAlive()) {
				return false;
			}
			asking = new Thread(new Runnable() {
				public void run() {
					checkAndOpen(s);
				}
			}, "dropbox");
			asking.start();
			return true;
		}

		if (!DropboxClient.clearPlugins() && MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[171], MidletApp.booleanTrue)) {

			if (AlertDialog.showQuestion(ResourceManager.lookupString((short) (14276)))) {

				// init dialog
				if (DropboxClient.useSandbox)
					DropboxClient.getUserInstance().startAuth(0, null);
				else {
					// Reuses the registered controller for this form and remembers s as the screen
					// to return to before swapping it in.
					SettingsDialog dialog = (SettingsDialog) ObjectAccess.getOrCreateEntry((short) (609)).getController();
					dialog.setStyle(s);
					ObjectAccess.swapEntries(s, (short) (609));
				}

				// dialog opened
				return true;

			} else {

				// disable further prompts
				if (AlertDialog.showQuestion(ResourceManager.lookupString((short) (1444)))) {
					MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[171], MidletApp.booleanFalse);
					// Marks the preferences dirty so the disabled prompt is kept.
					MidletApp.getInstance().getPreferences().setDirty(true);
				}

			}

		}

		// dialog not opened
		return false;

	}

	@Override
	public final void notifyEvent(int command, Task task, Object dispatcherInfo) {

		// Only command 1 marks the preferences dirty; every command closes the dialog.
		if (command == 1) {

			// save
			MidletApp.getInstance().getPreferences().setDirty(true);

		}

		// close dialog
		super.getController().setCanClose(true);
		super.getController().setBusy(true);

	}

	@Override
	public final void onEnter(Task task) {

		// main section
		super.getPanel().addSection((short) (-1), (short) (13498));

		// create form content
		super.getPanel().addSection((short) (-1), (short) (13632));

		// credentials fields
		super.getPanel().getSection(0).append(DialogBuilder.createTitledPanel((short) (13627)));
		loginField = DialogBuilder.createEditorWithText(super.getPanel().getSection(0), this, super.getPanel(), (short) (1133), (short) (-1), null, 256, 0, 1, true, null, null, super.getController());
		loginField.attachPeer(super.getPanel().getSection(0));
		super.getItems().addElement(loginField);
		passwordField = DialogBuilder.createEditorWithText(super.getPanel().getSection(0), this, super.getPanel(), (short) (1134), (short) (-1), null, 256, 65536, 1, true, null, null, super.getController());
		passwordField.attachPeer(super.getPanel().getSection(0));
		super.getItems().addElement(passwordField);

		// message
		messagePanel = DialogBuilder.createTitledPanel((short) (13628));
		// The message text depends on the same clearPlugins check that checkAndOpen uses.
		if (!DropboxClient.clearPlugins())
			messagePanel.setTextId((short) (1592));
		else
			messagePanel.setTextId((short) (1591));
		messagePanel.setFontStyle(4);
		super.getPanel().getSection(1).append(messagePanel);

		// size
		sizeField = new StandardListForm(this, this, super.getPanel(), (short) (14279), (short) (-1), 0, false, true, null, true);
		sizeField.registerListeners();
		sizeField.addResourceRow((short) (14280), (short) (-1));
		sizeField.addResourceRow((short) (14281), (short) (-1));
		super.getItems().addElement(sizeField);
		sizeField.attachTo(super.getPanel().getSection(1));

		// option flags
		flagField = new OptionGroup((short) (-1), false, 7, super.getPanel());
		flagField.setItemCodes(new short[][] { { 14282, -1 } });
		super.getItems().addElement(flagField);
		flagField.attachTo(super.getPanel().getSection(1));

		// hint
		if (!DropboxClient.useSandbox) {
			DialogBuilder.addTitledPanel(super.getPanel().getSection(1), (short) (13629));
		}

		// default button
		okButton = new AlertButton((short) (13630), (short) (-1), this, false, 4, true, true, true, (byte) 0);
		super.getPanel().getSection(1).append(okButton);

		// command button
		if (!DropboxClient.useSandbox) {
			cancelButton = new AlertButton((short) (13631), (short) (1466), this, false, 4, true, true, true, (byte) 0);
			super.getPanel().getSection(1).append(cancelButton);
		}
		
		// command button
		resetButton = new AlertButton((short) (14277), (short) (-1), this, false, 4, true, true, true, (byte) 0);
		super.getPanel().getSection(1).append(resetButton);		

	}

	@Override
	public final void showForm(Task task, NavigationState flags) {
	}

	@Override
	public final void onDrag(TabContainer tabcontainer, int i, int j) {
	}

	@Override
	public final void onItem(Event item) {

		// OK starts authentication in mode 0 and cancel in mode 1; both report into messagePanel.
		if (item == okButton) {

			// init authentication
			DropboxClient.getUserInstance().startAuth(0, messagePanel);

		} else if (item == resetButton) {

			// reset info
			if (DropboxClient.useSandbox)
				MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[168], null);
			else
			{
				MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[102], null);
				MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[103], null);
			}
			MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[171], MidletApp.booleanTrue);
			MidletApp.getInstance().getPreferences().setDirty(true);
			
			// update status
			AlertDialog.showCodedTitled((short) (-1), (short) (14278), null, (short) (1064));
			messagePanel.setTextId((short) (1325));

		} else if (item == cancelButton) {

			// init authentication
			DropboxClient.getUserInstance().startAuth(1, messagePanel);

		}
	}

	@Override
	public final void onCommand(Command cmd, Object item) {

		if (cmd == FeatureActionsList.getOkCommand()) {

			// convert entries
			if (validate(true, null)) {

				// store credentials
				MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[97], (String) loginField.getBinding().getValue());
				MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[98], (String) passwordField.getBinding().getValue());

				// store flags
				boolean[] flags = ((boolean[]) flagField.getBinding().getValue());
				// The option group has a single entry, so only flags[0] is read.
				MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[170], (Boolean) new Boolean(flags[0]));

				// store file size
				MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[172], (Integer) sizeField.getBinding().getValue());

				// close dialog
				super.getController().setCanClose(true);
				super.getController().setBusy(true);

				// return result
				super.getController().getEffect().startEffect((short) 1, (short) 1, false, super.getStyleId(), (short) -1, null);

			}
		} else if (cmd == FeatureActionsList.getBackCommand() && ThemeConfig.applyFocusAction(this, super.getController().getCommandItem(FeatureActionsList.getOkCommand())) == 0) {

			// close dialog
			super.getController().setCanClose(true);
			super.getController().setBusy(true);

			// close dialog
			ObjectAccess.swapEntriesKeepState(super.getController().getTypeId(), super.getStyleId());

		}
	}

	@Override
	public final void onRefresh() {

		// create commands
		super.getController().queueItem(FeatureActionsList.getOkCommand(), 1);
		super.getController().addItemWithHost(FeatureActionsList.getBackCommand(), 0, MainWindow.getInstance());

	}

	@Override
	public final void dispose(Task task) {

		// dispose fields
		sizeField.unregisterListeners();
		sizeField = null;
		flagField.release();
		flagField = null;
		passwordField.dispose();
		passwordField = null;
		loginField.dispose();
		loginField = null;

		// regular dispose
		super.dispose(task);

	}

	@Override
	public final void onPause(Task task) // load preferences into controls
	{

		// load credentials
		loginField.getBinding().setValue(MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[97], (String) null));
		passwordField.getBinding().setValue(MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[98], (String) null));

		// load flags
		boolean[] flags = new boolean[1];
		flagField.getBinding().setValue(flags);
		flags[0] = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[170], MidletApp.booleanTrue);

		// load file size
		sizeField.getBinding().setValue(MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[172], DropboxClient.defaultValue));

		// refresh items
		super.refreshItems(true);

	}
}
