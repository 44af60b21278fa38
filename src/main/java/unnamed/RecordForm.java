/*
 * Edits one recorded media item, held as a seven-slot Object array (the form's default value),
 * across a details screen, a preview screen and, for kinds 3, 4 and 5, a capture screen. onEnter
 * must run first, because it builds the screens and the name and notes editors that the later
 * methods read. onAttachItem loads slots 1 and 3 into the editors and then either starts capture
 * or playback through MidletApp, or shows the capture or preview screen. Capture results come back
 * through onError(name, input, busyError, error), which fills slots 0, 2 and 6. setScreen swaps
 * screens and calls refreshCommands, which builds the command bar that onCommand then dispatches
 * on.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Item editor for a recorded multimedia item, with a main, a preview and a capture screen.
 * Item slots: 0 = type code, 1 = name, 2 = file name, 3 = notes, 4 = date, 5 = size, 6 = data.
 */
public abstract class RecordForm extends AbstractItemPanel implements StreamHandler, ErrorListener2, RefreshListener {

	private TextInput nameField;
	private TextInput descField;
	private Panel mainScreen;
	private Panel cameraScreen;
	private Panel previewScreen;
	private Panel currentScreen;
	private AlertButton actionButton;
	/**
	 * A second seven-slot array that export and send fill from the default value;
	 * MidletApp.onCommand and canActivate read it later, and dispose clears it.
	 */
	private Object[] recordData;
	/**
	 * An optional extra command. If setActionCommand runs before onEnter, it also gets a button on
	 * the details screen; it is added to the command bar in either case.
	 */
	private Command actionCommand;
	private CommandListener listener;
	/**
	 * -1 is the normal mode. Any other value set through setMode strips the edit, remove and
	 * screen-specific commands, and turns off streaming playback for kind 0.
	 */
	private int state;
	private int kind;
	
	public RecordForm(short primaryTag, String defaultCaption, int kind, short callerId) {
		super(primaryTag, (short) -1, false, defaultCaption, true, true, false, (short) -1, (short) -1);
		// Sized to match the slot layout of createDefaultValue.
		this.recordData = new Object[7];
		this.actionCommand = null;
		this.listener = null;
		this.state = -1;
		this.kind = kind;
		getHost().setCallerId(callerId);
		setCommand((Command) null);
	}
	
	// Rebuilds the commands for the current screen
	private void refreshCommands() {
		// Outside mode -1, only the superclass commands remain, with editing, removal and the
		// second option switched off.
		if (state != -1) {
			setEditingEnabled(false);
			setRemovalEnabled(false);
			setHasSecond(false, false);
			super.onRefresh();
		} else {
			if (currentScreen == mainScreen) {
				super.onRefresh();
				getHost().addCommand(DefinitionTable.previewCommand(), 2);
				if (cameraScreen != null) {
					// Record is offered only while slot 6 is still empty, except for kind 3, which
					// may record again over existing data.
					if ((((Object[]) getDefaultValue())[6]) == null || kind == 3) {
						getHost().insertCommand(DefinitionTable.recordCommand(), 2);
					}
				}
				// Save as needs a current form, because onCommand sends the file through it.
				if (MidletApp.getInstance().getCurrentForm() != null) {
					getHost().addCommand(DefinitionTable.saveAsCommand(), 3);
				}
				getHost().addCommand(DefinitionTable.previewCommand(), 2);
				if (MidletApp.getInstance().isTouchEnabled()) {
					getHost().addCommand(DefinitionTable.sendCommand(), 8);
				}		
				if (MidletApp.getInstance().isFileType(MidletApp.SHARE_FILE)) {
					getHost().addCommand(DefinitionTable.exportCommand(), 8);
				}
				if (actionCommand != null) {
					getHost().addCommand(actionCommand, 0);
				}
			} else if (currentScreen == cameraScreen) {
				// The capture screen carries only Back, bound to the main window.
				getHost().insertCommand(DefinitionTable.backCommand(), 3, MainWindow.getInstance());
			} else if (currentScreen == previewScreen) {
				getHost().insertCommand(DefinitionTable.detailsCommand(), 2);
				if (cameraScreen != null) {
					if ((((Object[]) getDefaultValue())[6]) == null || kind == 3) {
						getHost().insertCommand(DefinitionTable.recordCommand(), 2);
					}
				}
				// Kind 2 gets no Back, Close or Save as on the preview screen.
				if (kind != 2) {
					if (!isChanged()) {
						// Close replaces Back once the record has unsaved changes; onCommand
						// treats both the same way.
						getHost().addCommand(DefinitionTable.backCommand(), 3, MainWindow.getInstance());
					} else {
						getHost().addCommand(DefinitionTable.closeCommand(), 3, MainWindow.getInstance());
					}
					if (MidletApp.getInstance().getCurrentForm() != null) {
						getHost().addCommand(DefinitionTable.saveAsCommand(), 3);
					}
				}
				if (kind != 2 && getHasSecond()) {
					getHost().insertCommand(getPrimaryTag(), 3);
				}	
				if (cameraScreen != null) {
					if (kind != 4 && kind != 5) {
						getHost().insertCommand(DefinitionTable.recordCommand(), 2);
					}
				}
				if (actionCommand != null) {
					getHost().addCommand(actionCommand, 0);
				}
			}
			// The subclass fills the content after the commands are in place, and only then is the
			// command bar shown.
			buildContent();
			getHost().setCommandsVisible(true);
		}
	}
	
	public abstract void buildContent();
	
	@Override
	public void notifyEvent(int messageType, Task worker, Object data) {
		// Message 16 is what the preview command posts to the navigator. It returns to the details
		// screen, clears any pending error and plays the bytes in slot 6 under the file name in
		// slot 2.
		if (messageType == 16) {
			setScreen(mainScreen, true);
			MidletApp.getInstance().setPendingError(null, null);
			MidletApp.getInstance().openMedia((byte[]) 
					((Object[]) getDefaultValue())[6], 
					(String) ((Object[]) getDefaultValue())[2], 
					kind, this);
		} else {
			super.notifyEvent(messageType, worker, data);
		}
	}
	
	@Override
	protected final void bindSlot(RecordSet table, Object slot) {
		Workspace.readOutputs(table, (Object[]) slot);
	}
	
	@Override
	public void onEnter(Task worker) {
		super.onEnter(worker);
		super.setLayout(new BorderLayout());
		mainScreen = new Panel();
		mainScreen.setLayout(new FlowLayoutSpec(2));
		previewScreen = new Panel();
		createScreenFor(previewScreen, worker);
		// Only these kinds get a capture screen. For the other kinds cameraScreen stays null, and
		// refreshCommands checks for that before offering Record.
		if (kind == 3 || kind == 5 || kind == 4) {
			cameraScreen = new Panel();
			createScreen(cameraScreen);
		}
		nameField = DialogBuilder.createEditorWithText(mainScreen, this, 
				super.getScreen(), (short) 1105,
				(short) -1, null, 40, 
				0, 1, false, null, null, getHost()); 
		descField = DialogBuilder.createEditorWithForm(this, this, 
				super.getScreen(), (short) 1107,
				(short) -1, null, 256, 
				0, 1, true, null, null, null, getHost());
		((Renderer) descField).setScrollable(false);
		descField.registerListeners();
		((Renderer) descField).setRows(3);
		((Renderer) descField).setTextStyle(
				Registry.getInstance().find("Custom_BigTextArea").createStyle());
		nameField.attachPeer(mainScreen);
		descField.attachPeer(mainScreen);		
		super.getItems().addElement(nameField);
		super.getItems().addElement(descField);
		// The button exists only when an action command was set before this point; onItem compares
		// events against it.
		if (actionCommand != null) {
			actionButton = new AlertButton();
			actionButton.setLabel(actionCommand.getLabel());
			actionButton.setIcon(actionCommand.getIcon());
			actionButton.updateLayout();
			actionButton.setListener(this);
			actionButton.setStyle(
					Registry.getInstance().find("Button_Std").createStyle());
			DialogBuilder.setBorderWidth(actionButton, 4);
			actionButton.configure(this, false, 4, true, true);
			mainScreen.addItem(actionButton);
		}
	}
	
	public final void setListener(CommandListener l) {
		this.listener = l;
	}
	
	@Override
	public final void writeTo(DataOutputStream os) throws IOException {
		// Slot 6 must hold bytes here, because DataOutputStream.write throws NullPointerException
		// on a null array.
		os.write(((byte[]) ((Object[]) getDefaultValue())[6]));
	}
	
	@Override
	protected final void applyValue(Object data) {
	}
	
	@Override
	protected final void applyToSlot(Object data, RecordSet storage) {
		((Object[]) data)[1] =  nameField.getBinding().getValue();
		((Object[]) data)[3] = descField.getBinding().getValue();
		((Object[]) data)[4] = new DateTime();
		// Slot 5 stores the data length as a Long. For example, 5120 bytes in slot 6 give
		// Long(5120), and an empty slot gives 0. The filled array is then written to storage.
		if (((Object[]) data)[6] != null) {
			((Object[]) data)[5] = 
				new Long(((byte[]) ((Object[]) data)[6]).length);
		} else {
			((Object[]) data)[5] =  new Long(0L);
		}				
		Workspace.writeInputs(storage, (Object[]) data);
	}
	
	@Override
	protected void onAttachItem(Object data, Task worker) {
		// The editors are loaded before anything is shown, and the permission prompt runs before
		// the capability checks below.
		pushFieldsToUi();
		MediaUtils.promptPermission(kind);
		// A capture kind whose capability is enabled starts recording at once. The result arrives
		// later through onError(name, input, busyError, error).
		if ((kind == 4 && MediaUtils.isLocalMediaEnabled()) || 
			(kind == 5 && MediaUtils.isBrowseEnabled()) || 
			(kind == 3 && MediaUtils.isRecordingEnabled())) {
			setScreen(mainScreen, true);
			MidletApp.getInstance().setPendingError(null, null);
			MidletApp.getInstance().recordMedia(this, kind);
		} else if ((kind == 2 && 
				MediaUtils.isPlayerEnabled()) || (kind == 0 && 
				MediaUtils.isStreamingEnabled() && state == -1) || 
				(kind == 1 && MediaUtils.isCameraEnabled())) {
			setScreen(mainScreen, true);
			MidletApp.getInstance().setPendingError(null, null);
			MidletApp.getInstance().openMedia((byte[]) 
					((Object[]) getDefaultValue())[6], 
					(String) ((Object[]) getDefaultValue())[2],
					kind, this);
		} else {
			// When neither capture nor playback is available, the capture screen is shown for
			// capture kinds and the preview screen for the others.
			if (kind == 3 || 
					kind == 5 || kind == 4) {
				setScreen(cameraScreen, true); 
			} else {
				setScreen(previewScreen, true); 
			}
		}
		setHasSecond(true, false);
	}
	
	@Override
	protected final void replaceValue(Object destination, Object replacement) {
		MidletApp.copyArray( (Object[]) destination, (Object[]) replacement);
	}
	
	@Override
	protected final void applyFlag(Object data, boolean attach) {
		MidletApp.clearArray((Object[]) data);
	}
	
	@Override
	public final void handleMessage(String message) {
	}
	
	@Override
	public final void readFrom(String name, DataInputStream is, long streamLen) {
	}
	
	@Override
	public final void onError(String name, Exception error) {
		// With an exception, text 1461 is shown together with the exception message; without one,
		// the name itself is the message.
		if (error != null) {
			AlertDialog.showMessageWithDetail(ResourceManager.lookupString((short) 1461), error.getMessage());
		} else {
			AlertDialog.showPlainMessage(name);
		}
	}
	
	@Override
	public final void handleData(String name, byte[] stream) {
	}

	@Override
	public final void onError(String name, byte[] input, boolean busyError, Exception error) {
		// On success the captured bytes go to slot 6, the MIME type derived from the name goes to
		// slot 2 ("png" is the fallback), and the matching type code goes to slot 0. The name
		// field becomes the current date plus the extension.
		if (error == null) {
			String file = MediaUtils.getMimeTypeWithFallback(name, "png");
			((Object[]) getDefaultValue())[6] = input;
			((Object[]) getDefaultValue())[2] = file;
			((Object[]) getDefaultValue())[0] =  
					new Integer(MediaUtils.getMediaType(file)); 
			try {
				nameField.setValue(new DateTime().format(7) + MediaUtils.getExtension(file));
				setScreen(mainScreen, false);
			} catch (Exception e) {
				// busyError decides between an immediate dialog and an error stored as pending in
				// MidletApp.
				if (busyError) {
					AlertDialog.showCodedMessageText((short) 1236, e.getMessage());
				} else {
					MidletApp.getInstance().setPendingError(ResourceManager.lookupString((short) 1458), e);
				}
				MidletApp.logError(e);
			}
		} else {
			MidletApp.logError(error);
			if (busyError) {
				AlertDialog.showMessageWithDetail("Multimedia recording error:", error.getMessage());
			} else {
				MidletApp.getInstance().setPendingError(ResourceManager.lookupString((short) 1458), error);
			}
		}
	}
	
	@Override
	public final void updateItems(Vector labels, Vector screens) {
	}
	
	@Override
	public void onItem(Event e) {
		// A press on the action button is handled as the action command itself.
		if (e == actionButton) {
			onCommand(actionCommand, null);
		}
	}
	
	@Override
	public void onCommand(Command userAction, Object extraData) {
		// Any Throwable, including the checked Exception thrown when slot 0 is empty, leaves this
		// method unchecked through rethrow.
		try {
			// Export first validates, then requires a type code in slot 0. clearValue copies the
			// editors into the slots, and the whole array is copied into recordData before
			// sharing.
			if (userAction == DefinitionTable.exportCommand()) {
				if (validate(true, null)) {
					if (((Object[]) getDefaultValue())[0] == null) {
						throw new Exception(ResourceManager.lookupString((short) 1123));
					}
					clearValue(getDefaultValue());
					MidletApp.copyArray((Object[]) getDefaultValue(), recordData);
					MidletApp.getInstance().shareContent(MidletApp.SHARE_FILE, recordData);
				}
			} else if (MidletApp.getInstance().onCommand(recordData, userAction, getHost(), null)) {
				// processed 
			} else if (userAction == DefinitionTable.saveAsCommand()) {
				if (((Object[]) getDefaultValue())[0] == null) {
					throw new Exception(ResourceManager.lookupString((short) 1123));
				}
				int keyIndex;
				int selector = 0;
				// Kind 0 uses key 83 with selector 0, and kind 5 uses key 84 with selector 0.
				// Kinds 1 and 3 use key 82 with selector 1, and every other kind, such as 2 or 4,
				// uses key 85 with selector 2.
				if (kind == 0) {
					keyIndex = 83;
				} else if (kind == 5) {
					keyIndex = 84;
				} else if (kind != 1 && kind != 3) {
					selector = 2;
					keyIndex = 85;
				} else {
					keyIndex = 82;
					selector = 1;
				}
				nameField.repaint();
				// The name field's text is sent as the file name. The target directory is the
				// preference under the chosen key, with the selector's media directory as the
				// default.
				MidletApp.getInstance().getCurrentForm().sendPacketToTarget(getHost().getDisplay(), 
					(short) 2, (String) nameField.getBinding().getValue(), 
						MidletApp.getInstance().getPreferences().getString(
						MidletApp.getInstance().resourceKeys[keyIndex], 
						MidletApp.getInstance().getMediaDirectory(selector)), this);
			} else if (userAction == DefinitionTable.sendCommand()) {
				// Send follows the same checks and copy as export, but clears the main window's
				// items before raising the app event.
				if (validate(true, null)) {
					if (((Object[]) getDefaultValue())[0] == null) {
						throw new Exception(ResourceManager.lookupString((short) 1123));
					}
					clearValue(getDefaultValue());
					MidletApp.copyArray((Object[]) getDefaultValue(), recordData);
					MainWindow.getInstance().clearItems();
					MidletApp.getInstance().onAppEvent(getHost(), this, null, recordData, false, false);
				}
			} else if (userAction == actionCommand) {
				// The listener must have been set through setListener. It receives the refreshed
				// default value, and then the form completes and returns to its previous display.
				if (validate(true, null)) {
					clearValue(getDefaultValue());
					listener.onCommand(actionCommand, getDefaultValue());
					getHost().setCompleted(true);
					getHost().setClosing(true);
					ObjectAccess.swapEntries(
							getHost().getDisplay(), getPrevious());
				}
			} else if (userAction == DefinitionTable.detailsCommand()) {
				setScreen(mainScreen, false);
			} else if (userAction == DefinitionTable.previewCommand()) {
				// With no data a message is shown. Kinds that can play post message 16, which
				// notifyEvent handles; the rest fall back to the preview screen.
				if (((Object[]) getDefaultValue())[6] == null) {
					AlertDialog.showCodedMessageText((short) 1243, null);
				} else if (((kind == 2 || kind == 4) && MediaUtils.isPlayerEnabled())
						|| ((kind == 0 || kind == 5) && MediaUtils.isStreamingEnabled() && state == -1)
						|| ((kind == 1 || kind == 3) && MediaUtils.isCameraEnabled())) {
					getHost().getNavigator().post((short) 16, (short) 1, 
							false, (short) -1, (short) -1, null);
				} else {
					setScreen(previewScreen, false);
				}
			} else if (userAction == DefinitionTable.recordCommand()) {
				// Permission is asked on every Record, so the capability checks below can reflect
				// the answer.
				MediaUtils.promptPermission(kind); 
				if ((kind == 4 && MediaUtils.isLocalMediaEnabled()) || 
						(kind == 5 && MediaUtils.isBrowseEnabled()) || 
						(kind == 3 && MediaUtils.isRecordingEnabled())) {
					setScreen(mainScreen, true);
					MidletApp.getInstance().setPendingError(null, null);
					MidletApp.getInstance().recordMedia(this, kind);
				} else {
					setScreen(cameraScreen, false);
				}
			} else if (userAction == DefinitionTable.backCommand() || userAction == DefinitionTable.closeCommand()) {
				// Close, offered in Back's place once the record is changed (refreshCommands), is Back.
				// Leaving a capture kind that holds data asks first. Yes runs the primary tag, the
				// default command or the action command. No cancels and returns to the previous
				// display.
				if (ThemeConfig.isInteractionEnabled() && 
						(kind == 3 || 
						 kind == 5 || 
						 kind == 4) && 
						((Object[]) getDefaultValue())[6] != null) {
					if (actionCommand == null) {
						if (AlertDialog.showCodedCheck((short) 1267, null)) {
							onCommand(getPrimaryTag() != null ? getPrimaryTag() : 
								DefinitionTable.defaultCommand(), extraData);
						} else {
							getHost().setCompleted(true);
							getHost().setClosing(true);
							getHost().setCancelled(true);
							ObjectAccess.swapEntries(
									getHost().getDisplay(), getPrevious());
						}
					} else {
						if (AlertDialog.showCodedCheck((short) 1550, null)) {
							onCommand(actionCommand, extraData);
						} else {
							getHost().setCompleted(true);
							getHost().setClosing(true);
							getHost().setCancelled(true);
							ObjectAccess.swapEntries(
									getHost().getDisplay(), getPrevious());
						}
					}
				} else {
					// The superclass always receives Back, even when the command was Close.
					super.onCommand(DefinitionTable.backCommand(), extraData);
				}
			} else {
				super.onCommand(userAction, extraData);
			}
		} catch (Throwable thrown) {
			// The return exists only to satisfy the compiler, because rethrow never returns
			// normally.
			throw rethrow(thrown);
		}
	}

	public abstract void createScreen(Panel cameraScreen);
	public abstract void createScreenFor(Panel previewScreen, Task worker);
	/**
	 * Called before currentScreen is updated, so an implementation receives both the old screen
	 * and the new one.
	 */
	public abstract void switchScreen(Panel screenFrom, Panel screenTo, boolean animate);
	
	public final void setScreen(Panel newScreen, boolean transition) {
		// The window's focus held inside the screen shown goes on to the new one (as Panel.replace).
		Component owner = getHostPanel() != null ? getHostPanel().getFocused() : null;
		boolean hadFocus = owner != null && owner.isWithin(currentScreen);
		super.clearContent();
		// The host is marked as updating before the swap, so the screen change and the new content
		// arrive together.
		getHost().setUpdating(true); 
		switchScreen(currentScreen, newScreen, transition);
		currentScreen = newScreen;
		super.addContent("Center", currentScreen);
		if (hadFocus) {
			setFocus(currentScreen);
		}
		// After a transition the commands are not rebuilt here; the next onRefresh rebuilds them.
		if (!transition) {
			refreshCommands();
		}
	}
	
	@Override
	public final boolean canActivate(Task taskRequiringFocus, Object context) {
		// Only recordData is checked, which export or send fills. For example, 3000 bytes ask the
		// question, while 100 bytes or an empty slot return true.
		if (recordData[6] != null && 
				((byte[]) recordData[6]).length >= 2048) {  
			return AlertDialog.showQuestion(
				ResourceManager.lookupString((short) 1599));
		}
		return true;
	}
	
	@Override
	public final boolean isItemEnabled(Command action) {
		if (state != -1) {
		}
		// Returns false for every command, whatever the mode.
		return false; 
	}
	
	@Override
	public final void onRefresh() {
		refreshCommands();
	}
	
	public final void setMode(int preset) {
		// Takes effect the next time refreshCommands or onAttachItem runs.
		this.state = preset;
	}
	
	@Override
	public void dispose(Task worker) {
		// After disposal every screen, editor and array is null, so the form can be used again
		// only after a new onEnter.
		MidletApp.clearArray(recordData);
		recordData = null;
		actionButton = null;
		actionCommand = null;
		nameField.dispose();
		nameField = null;
		descField.dispose();
		descField = null;
		super.dispose(worker);
		mainScreen = null;
		cameraScreen = null;
		previewScreen = null;
		currentScreen = null;
	}
	
	@Override
	protected final void clearValue(Object data) {
		((Object[]) data)[1] =  nameField.getBinding().getValue();
		((Object[]) data)[3] = descField.getBinding().getValue();
		((Object[]) data)[4] = new DateTime();
		if (((Object[]) data)[6] != null) {
			((Object[]) data)[5] = 
				new Long(((byte[]) ((Object[]) data)[6]).length);
		} else {
			((Object[]) data)[5] =  new Long(0L);
		}
	}
	
	public final void setActionCommand(Command action) {
		this.actionCommand = action;
	}
	
	public final void pushFieldsToUi() {
		// Slots 1 and 3 must hold Strings or null; any other type throws ClassCastException on the
		// cast.
		nameField.setValue((String) ((Object[]) getDefaultValue())[1]);
		descField.setValue((String) ((Object[]) getDefaultValue())[3]);
	}
	
	@Override
	protected final void detachValue(Object data) {
		MidletApp.clearArray((Object[]) data);
	}
	
	@Override
	protected final Object createDefaultValue() {
		// All seven slots start as null, so slot 6 reads as not yet captured.
		return new Object[7];
	}
	
	// ----------------------- accessors -----------------------
	
	public final int getKind() {
		return kind;
	}
	
	public final TextInput getNameField() {
		return nameField;
	}
	
	public final Panel getMainScreen() {
		return mainScreen;
	}
	
	public final Panel getCurrentScreen() {
		return currentScreen;
	}
	
	public final int getMode() {
		return state;
	}
	
	public final Panel getCameraScreen() {
		return cameraScreen;
	}
	
	public final Panel getPreviewScreen() {
		return previewScreen;
	}

	/** The form's navigation entry, which carries its commands. */
	public final NavigationState getHost() {
		return super.getNavigationState();
	}

	/** The entry whose command bar shows this form's commands (see getHost). */
	public final NavigationState getCommandBar() {
		return getHost();
	}

	/** The entry that titles the form in the window and carries its busy mark (see getHost). */
	public final NavigationState getHeaderBar() {
		return getHost();
	}

	/** Marks the form's entry busy: leaving it then releases it (NavigationState.setBusy). */
	public final void setBusy(boolean busy) {
		getHost().setBusy(busy);
	}

	/** The item slots being edited, laid out as the class description says. */
	public final Object getValues() {
		return super.getDefaultValue();
	}

	/** The screen this form returns to when it closes. */
	private short getPrevious() {
		return super.getStyleId();
	}

	/** The form's default command; null leaves the form without one. */
	private void setCommand(Command command) {
		super.setCurrentItem(command);
	}

	/** Editing here is the cancel (revert) command of the item form. */
	private void setEditingEnabled(boolean enabled) {
		super.setHasThird(enabled);
	}

	/** Removal is the item form's delete command. */
	private void setRemovalEnabled(boolean enabled) {
		super.setHasFirst(enabled);
	}

	private boolean isChanged() {
		// refreshCommands uses this to choose between Back and Close on the preview screen.
		return super.hasChanges();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
