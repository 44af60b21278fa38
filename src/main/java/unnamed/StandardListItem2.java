/*
 * A list screen whose data source, row decoration, offered commands and row actions all depend on
 * a kind code fixed at construction. onEnter runs onDetachHook, which picks a data view and
 * renderer style for the kind, allocates the fileData buffer for kind 6 and the extraData buffer
 * for kind 7, and starts the load. isValid decorates each row array in place before display, while
 * onAction and refreshState add the commands that fit the focused row or the selection mode.
 * onCommand and onRow act on those commands by opening other screens or by dispatching numbered
 * effect events through the host. notifyEvent holds the matching cases: 0 and 9 delete, 4 saves,
 * 13 writes out a file received by handleData or readFrom, and 19 uploads.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public final class StandardListItem2 extends ContentList implements ResultCallback, StreamHandler, ColumnFilter, CommandListener, TransferView {
    /**
     * Chooses every per-kind branch in this class. Only a constructor sets it. The switches below
     * handle 1, 2, 3, 4, 6, 7, 8 and 9; any other value falls to their defaults.
     */
    private short kind;
    /**
     * Seven slots filled by handleData and readFrom: 0 media type, 1 id, 2 MIME type, 3 null, 4
     * time stamp, 5 byte length as Long, 6 the bytes. onDetachHook allocates it for kind 6 only,
     * and onDestroy drops it.
     */
    private Object[] fileData;
    /**
     * Sixteen slots allocated for kind 7 by onDetachHook. notifyEvent case 4 passes it to
     * runStatement, then hands slot 7 to storeStateValue.
     */
    private Object[] extraData;
    private boolean ready = false;
    /**
     * -1 turns the filter off. Any other value makes isValid reject rows of kinds 2, 3, 8 and 9
     * whose column 0 holds a different number.
     */
    private int typeFilter = -1;

    @Override
    public final void writeTo(DataOutputStream dataOutputStream) {
    }

    @Override
    public final boolean detachSession() {
        return false;
    }

    /**
     * Stores an in-memory file in fileData, then dispatches event 13, the case in notifyEvent that
     * writes fileData to the list's table. The id serves both as the stored name and as the key
     * for the MIME lookup. Every slot is assigned only after that lookup succeeds, so an unknown
     * type throws and leaves the earlier contents of fileData as they were.
     */
    @Override
    public final void handleData(String id, byte[] param1ArrayOfbyte) {
        try {
            // A null result means the type cannot be recognised. The thrown message is resource
            // text 1115 with the id appended.
            String str1 = MediaUtils.getMimeTypeWithFallback(id, null);
            if (str1 == null)
                throw new Exception(Resources.lookupString((short) 1115) + id);
            // fileData must already exist, which holds only for kind 6 after onDetachHook has run.
            // For other kinds this assignment throws NullPointerException.
            this.fileData[1] = id;
            this.fileData[3] = null;
            this.fileData[4] = new DateTime();
            this.fileData[2] = str1;
            this.fileData[6] = param1ArrayOfbyte;
            // The media type code comes from the MIME type resolved above, not from the id.
            this.fileData[0] = new Integer(MediaUtils.getMediaType(str1));
            // The byte array given to handleData may be null, and slot 5 is then 0. For example, a
            // 2048-byte array stores Long 2048.
            if (this.fileData[6] != null) {
                this.fileData[5] = new Long(((byte[]) this.fileData[6]).length);
            } else {
                this.fileData[5] = new Long(0L);
            }
            // Same dispatch shape as every other event here: event code, 1, false, the host's type
            // id, -1, null. Only the event code changes between uses.
            getHost().getEffect().dispatch((short) 13, (short) 1, false, getHost().getTypeId(), (short) -1, null);
        } catch (Throwable throwable) {
            // sneakyThrow passes on any Throwable, checked ones included, unchanged to the caller,
            // so no exception is declared.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Same flow as handleData, except the bytes are read from the stream first. readFully blocks
     * until exactly length bytes arrive. If the stream ends early it throws EOFException before
     * any slot of fileData changes.
     */
    @Override
    public final void readFrom(String id, DataInputStream dataInputStream, long length) {
        try {
            String str = MediaUtils.getMimeTypeWithFallback(id, null);
            if (str == null)
                throw new Exception(Resources.lookupString((short) 1115) + id);
            // length is cast to int. A value that is negative after the cast makes the allocation
            // throw NegativeArraySizeException.
            byte[] arrayOfByte = new byte[(int) length];
            dataInputStream.readFully(arrayOfByte);
            this.fileData[1] = id;
            this.fileData[3] = null;
            this.fileData[4] = new DateTime();
            this.fileData[2] = str;
            this.fileData[6] = arrayOfByte;
            this.fileData[0] = new Integer(MediaUtils.getMediaType(str));
            // The array here was just allocated, so this test is always true and slot 5 equals
            // length.
            if (this.fileData[6] != null) {
                this.fileData[5] = new Long(((byte[]) this.fileData[6]).length);
            } else {
                this.fileData[5] = new Long(0L);
            }
            getHost().getEffect().dispatch((short) 13, (short) 1, false, getHost().getTypeId(), (short) -1, null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void isSendAllowed() {
    }

    /**
     * Registers the remove-selected, remove-all and channel-action commands through addUnique,
     * then lets the parent add its own. onCommand handles the removals for kind 9 and the channel
     * action for kind 8.
     */
    @Override
    public final void updateItems(Vector paramVector1, Vector paramVector2) {
        NavigationState.addUnique(Commands.removeSelected(), paramVector1, paramVector2);
        NavigationState.addUnique(Commands.removeAll(), paramVector1, paramVector2);
        NavigationState.addUnique(Commands.channelAction(), paramVector1, paramVector2);
        super.updateItems(paramVector1, paramVector2);
    }

    @Override
    public final void refreshSessionTitle() {
    }

    @Override
    public final boolean applyFlag(Object paramObject, boolean paramBoolean) {
        return true;
    }

    /**
     * The parent sees each command first. Four commands are then handled for every kind: save
     * entry, upload, save file and delete. Delete returns right after its check. The other three
     * fall through into the kind switch, where no case matches them.
     */
    @Override
    public final void onCommand(Command paramCommand, Object paramObject) {
        try {
            super.onCommand(paramCommand, paramObject);
            if (paramCommand == FocusStates.saveEntry()) {
                // Event 4 goes out only when a row is selected and the list is not empty.
                // notifyEvent case 4 then saves the selected record.
                if (super.getSelectedIndex() != -1 && super.getDataList().size() != 0)
                    getHost().getEffect().dispatch((short) 4, (short) 1, false, getHost().getTypeId(), (short) -1, null);
            } else if (paramCommand == Commands.upload()) {
                // clearPlugins decides the branch. If true, event 19 uploads the selected record
                // in notifyEvent. If false, coded message 13641 is shown and nothing is
                // dispatched.
                if (DropboxClient.clearPlugins()) {
                    getHost().getEffect().dispatch((short) 19, (short) 1, false, getHost().getTypeId(), (short) -1, null);
                } else {
                    AlertDialog.showCodedMessageText((short) 13641, null);
                }
            } else if (paramCommand == FocusStates.saveFile()) {
                if (super.getSelectedIndex() != -1 && super.getDataList().size() != 0)
                    getHost().getEffect().dispatch((short) 4, (short) 1, false, getHost().getTypeId(), (short) -1, null);
            } else if (paramCommand == FocusStates.delete()) {
                // Both a selected item and a true answer from confirmation dialog 1073 are needed
                // before event 0, the delete case in notifyEvent. Declining the dialog does
                // nothing.
                if (super.getSelectedItem() != null && AlertDialog.showCodedCheck((short) 1073, null))
                    getHost().getEffect().dispatch((short) 0, (short) 1, false, getHost().getTypeId(), (short) -1, null);
                return;
            }

            switch (this.kind) {
                case 1:
                    if (paramCommand == FocusStates.newItem()) {
                        // When isTopView is true the compose screen is not opened; message 1409 is
                        // thrown instead and rethrown through sneakyThrow.
                        if (isTopView())
                            throw new Exception(Resources.lookupString((short) 1409));
                        // Screen 562 is prepared as an empty form: setState(true, false, null), no
                        // session, selection set to this host's type id. The view then swaps to
                        // it. onResult uses the same setup but also passes data.
                        ComposeFormControl composeFormControl = (ComposeFormControl) ScreenNavigator.getOrCreateEntry((short) 562).getController();
                        composeFormControl.setSelection(getHost().getTypeId());
                        composeFormControl.setState(true, false, null);
                        composeFormControl.setSession(null);
                        ScreenNavigator.swapEntries(getHost().getTypeId(), (short) 562);
                    } else if (paramCommand == FocusStates.browse()) {
                        // Passes this list as the ResultCallback, so the query's answer arrives in
                        // onResult.
                        AppContext.getInstance().getCurrentForm().sendQuery(3, 2, this);
                    } else if (paramCommand == Commands.sendTo() ||
                            paramCommand == Commands.compose()) {
                        PostComposer postComposer = (PostComposer) ScreenNavigator.getOrCreateEntry((short) 599).getController();
                        StringList stringList = null;
                        // For sendTo, paramObject is the focused row array and its column 3
                        // becomes the only recipient. Compose starts with no recipients. Either
                        // way the host's type id is passed, and screen 599 replaces this one.
                        if (paramCommand == Commands.sendTo()) {
                            Object[] arrayOfObject = (Object[]) paramObject;
                            stringList = new StringList();
                            stringList.add((String) arrayOfObject[3]);
                            postComposer.beginFromSource(stringList, getHost().getTypeId(), null);
                        } else {
                            postComposer.beginFromSource(null, getHost().getTypeId(), null);
                        }
                        ScreenNavigator.swapEntries(getHost().getTypeId(), (short) 599);
                    }
                    break;
                case 6:
                    // The capture commands open the viewport picker in modes 5, 3 and 4. The
                    // import commands below pass the same numbers to bindAction: 5 with photo, 3
                    // with audio and 4 with video.
                    if (paramCommand == FocusStates.capturePhoto()) {
                        AppContext.getInstance().getViewport().showPicker(getHost().getTypeId(), (short) 3, 5, null, false, "arcbmma", -1, null, null, true, false);
                    } else if (paramCommand == FocusStates.captureAudio()) {
                        AppContext.getInstance().getViewport().showPicker(getHost().getTypeId(), (short) 3, 3, null, false, "arcbmma", -1, null, null, true, false);
                    } else if (paramCommand == FocusStates.captureVideo()) {
                        AppContext.getInstance().getViewport().showPicker(getHost().getTypeId(), (short) 3, 4, null, false, "arcbmma", -1, null, null, true, false);
                    } else if (paramCommand == FocusStates.importAudio()) {
                        // Each import reads a preference keyed by a fixed resourceKeys entry (82,
                        // 83 or 85), with resource value 1, 0 or 2 as its default. It passes that
                        // value to bindAction with this list as the StreamHandler.
                        ComponentStyler.bindAction(getHost().getTypeId(), AppContext.getInstance().getPreferences().getPreference(AppContext.getInstance().resourceKeys[82], AppContext.getInstance().getResourceValue(1)), null, this, 3, true);
                    } else if (paramCommand == FocusStates.importPhoto()) {
                        ComponentStyler.bindAction(getHost().getTypeId(), AppContext.getInstance().getPreferences().getPreference(AppContext.getInstance().resourceKeys[83], AppContext.getInstance().getResourceValue(0)), null, this, 5, true);
                    } else if (paramCommand == FocusStates.importVideo()) {
                        ComponentStyler.bindAction(getHost().getTypeId(), AppContext.getInstance().getPreferences().getPreference(AppContext.getInstance().resourceKeys[85], AppContext.getInstance().getResourceValue(2)), null, this, 4, true);
                    }
                    break;
                case 7:
                    if (paramCommand == FocusStates.newItem()) {
                        ((EntryEditor) ScreenNavigator.getOrCreateEntry((short) 561).getController()).open(getHost().getTypeId());
                        ScreenNavigator.swapEntries(getHost().getTypeId(), (short) 561);
                    }
                    break;
                case 8:
                    // Kind 8 forwards only the channel action, to the direct channel session's
                    // context, passing the original command and argument.
                    if (paramCommand == Commands.channelAction())
                        Application2.getInstance().getDirectChannel().getSession().getContext().onCommand(paramCommand, paramObject);
                    break;
                case 9:
                    // Kind 9 removal needs the direct session to have an account id; otherwise
                    // message 12143 is shown and nothing is removed. removeAll passes null as the
                    // index array. removeSelected maps each visible index through the Bookmarks
                    // list first: visible rows 0 and 2 that map to records 5 and 9 give {5, 9}.
                    if (paramCommand == Commands.removeAll() || paramCommand == Commands.removeSelected()) {
                        GameRoot session = Application2.getInstance().getDirectChannel().getSession();
                        if (session.getAccountId() == null) {
                            AlertDialog.showCodedMessageText((short) 12143, null);
                            return;
                        }
                        int[] arrayOfInt = null;
                        if (paramCommand == Commands.removeSelected()) {
                            int[] arrayOfInt2 = super.getSelectionState().getSelectedIndices();
                            // An empty selection shows message 1314 and returns before
                            // removeIndices is called.
                            if (arrayOfInt2.length == 0) {
                                AlertDialog.showCodedMessageText((short) 1314, null);
                                return;
                            }
                            arrayOfInt = new int[arrayOfInt2.length];
                            for (int i = 0; i < arrayOfInt2.length; i++)
                                arrayOfInt[i] = ((Bookmarks) super.getDataList()).mapIndex(arrayOfInt2[i]);
                        }
                        session.getOwner().removeIndices(arrayOfInt);
                    } else if (paramCommand == Commands.removeMember()) {
                        GameRoot session = null;
                        Object[] arrayOfObject = (Object[]) paramObject;
                        if (((Integer) arrayOfObject[0]).intValue() == 2) {
                            session = Application2.getInstance().getGroupChannel().getRoot();
                        } else if (((Integer) arrayOfObject[0]).intValue() == 3) {
                            session = Application2.getInstance().getDirectChannel().getSession();
                        }
                        int i = ((Bookmarks) super.getDataList()).mapIndex(super.getSelectedIndex());
                        int[] arrayOfInt = {i};
                        // The focused row's record is removed only when the owner has the name
                        // held in column 3.
                        if (session.getOwner().hasName((String) arrayOfObject[3]))
                            session.getOwner().removeIndices(arrayOfInt);
                    }
                    break;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Calls the parent's one-argument handleCommand and then reports every command as handled,
     * whatever the parent did.
     */
    @Override
    public final boolean handlesCommand(Command paramCommand) {
        super.handleCommand(paramCommand);
        return true;
    }

    /**
     * Receives the answer to the browse query started in onCommand. Screen 562 is set up like a
     * new entry, but setData fills it with the result before the swap.
     */
    @Override
    public final void onResult(Object[] paramArrayOfObject) {
        ComposeFormControl composeFormControl = (ComposeFormControl) ScreenNavigator.getOrCreateEntry((short) 562).getController();
        composeFormControl.setData(getHost().getTypeId(), paramArrayOfObject);
        composeFormControl.setState(true, false, null);
        composeFormControl.setSession(null);
        ScreenNavigator.swapEntries(getHost().getTypeId(), (short) 562);
    }

    @Override
    public final void onDetach() {
    }

    /**
     * The parent is torn down first, then both buffers are dropped. After this, handleData,
     * readFrom and notifyEvent cases 4, 13 and 19 need onDetachHook to allocate the buffers again.
     */
    @Override
    public final void onDestroy(Task paramCallback) {
        super.onDestroy(paramCallback);
        this.fileData = null;
        this.extraData = null;
    }

    @Override
    public final void onPrepare() {
        onRefresh();
    }

    @Override
    public final void onEnter(Task paramCallback) {
        // onDetachHook rebuilds the data source, allocating the kind 6 and 7 buffers, before the
        // current host is installed as filter. That host must be an MenuPanel that is also a
        // FilterPredicate.
        super.onEnter(paramCallback);
        onDetachHook(paramCallback);
        super.setListener((FilterPredicate) (MenuPanel) MainWindow.getInstance());
    }

    /**
     * Carries out the events dispatched by this list: 0 and 9 delete, 4 saves the selected record,
     * 13 writes an imported file, and 19 uploads. Any other code is ignored.
     */
    @Override
    public final void notifyEvent(int paramInt, Task paramCallback, Object paramObject) {
        switch (paramInt) {
            default:
                break;
            case 0:
            case 9:
                // Kind 4 removes rows here directly. Every other kind goes through applyChanges
                // below.
                if (this.kind == 4) {
                    Bookmarks bookmarks1 = (Bookmarks) super.getDataList();
                    Bookmarks bookmarks2 = bookmarks1.getSource().getDriver();
                    // The multi-row path runs when selection mode is active or for event 9. Event
                    // 9 takes its rows from selectionIndices rather than from the selection state.
                    if ((super.getSelectionState() != null && super.getSelectionState().isActive()) || paramInt == 9) {
                        int[] arrayOfInt1;
                        if (paramInt == 9) {
                            arrayOfInt1 = super.selectionIndices();
                        } else {
                            arrayOfInt1 = super.getSelectionState().getSelectedIndices();
                        }
                        if (arrayOfInt1.length == 0) {
                            AlertDialog.showCodedMessageText((short) 1314, null);
                            if (paramCallback != null && paramCallback.getState() != null)
                                paramCallback.getState().setStatus((short) -1);
                            break;
                        }
                        // Record ids and the column 6 strings are all collected before the first
                        // removal, so every lookup reads the list as it was. getRow takes the
                        // visible index, while removeRow gets the mapped id.
                        int[] arrayOfInt2 = new int[arrayOfInt1.length];
                        String[] arrayOfString = new String[arrayOfInt1.length];
                        for (int i = 0; i < arrayOfInt1.length; i++) {
                            arrayOfInt2[i] = bookmarks1.mapIndex(arrayOfInt1[i]);
                            Object[] arrayOfObject = (Object[]) bookmarks2.getRow(arrayOfInt1[i]);
                            arrayOfString[i] = (String) arrayOfObject[6];
                        }
                        // Event 0 ends selection mode; event 9 leaves it as it was.
                        if (paramInt != 9)
                            super.getSelectionState().setActive(false);
                        // The index is reset to 0 and the list unlocked during removal. The
                        // finally block locks it again even if a removal throws.
                        super.setIndex(0);
                        super.setLocked(false);
                        try {
                            for (int j = 0; j < arrayOfInt2.length; j++)
                                Accounts.removeRow(bookmarks2, arrayOfInt2[j], arrayOfString[j], paramCallback);
                            // Listeners hear once for the whole batch: -1 as the single id and the
                            // array of removed ids. The single-row path below passes the id and
                            // null instead.
                            bookmarks2.getSource().getTable().notifyListeners(paramCallback, Workspace.MODE_SEEK, -1, arrayOfInt2);
                        } finally {
                            super.setLocked(true);
                        }
                        break;
                    }
                    // Nothing is marked: remove only the focused row.
                    int index = super.getSelectedIndex();
                    // The visible index maps to the record id for removal, while getRow still
                    // reads the unmapped index.
                    int recordId = bookmarks1.mapIndex(index);
                    String str = (String) ((Object[]) bookmarks2.getRow(index))[6];
                    super.setIndex(0);
                    super.setLocked(false);
                    try {
                        Accounts.removeRow(bookmarks2, recordId, str, paramCallback);
                        bookmarks2.getSource().getTable().notifyListeners(paramCallback, Workspace.MODE_SEEK, recordId, null);
                    } finally {
                        super.setLocked(true);
                    }
                    break;
                }
                // For kind 1, a busy application shows message 12852 and nothing is applied.
                if (this.kind == 1 && Application2.getInstance().isBusy()) {
                    AlertDialog.showCodedMessageText((short) 12852, null);
                    break;
                }
                // The flag given to applyChanges is true only for event 9. Kind 1 afterwards
                // refreshes all panels with the same callback.
                applyChanges(paramCallback, (paramInt == 9) ? true : false);
                if (this.kind == 1)
                    Application2.getInstance().refreshAllPanels(null, paramCallback);
                break;
            case 4: {
                // Unlike the delete path, this case assumes a non-null callback that has a state.
                paramCallback.getState().setMessage(Resources.lookupString((short) 1067));
                paramCallback.getState().setProgress(0, null, null);
                // The selected visible row is mapped to its record id, which runStatement receives
                // together with the table key.
                int i = ((Bookmarks) super.getDataList()).mapIndex(super.getSelectedIndex());
                Workspace chatAccount = ((Bookmarks) super.getDataList()).getSource().getTable();
                // Kind 6 hands fileData slot 6 (the bytes) and slot 2 (the MIME type) to
                // storeStateValue with mode 1. Kind 7 hands extraData slot 7 with no MIME type and
                // mode 0. For any other kind only the progress message is set.
                if (this.kind == 6) {
                    Workspace.runStatement(chatAccount.getKey(), null, i, this.fileData, paramCallback);
                    AppContext.getInstance().storeStateValue(this.fileData[6], (String) this.fileData[2], (short) 1);
                    AlertDialog.showNotice((short) 4);
                    // The buffer is cleared after each save, so its contents never carry over to
                    // the next save.
                    AppContext.clearArray(this.fileData);
                    break;
                } else if (this.kind == 7) {
                    Workspace.runStatement(chatAccount.getKey(), null, i, this.extraData, paramCallback);
                    AppContext.getInstance().storeStateValue(this.extraData[7], null, (short) 0);
                    AlertDialog.showNotice((short) 4);
                    AppContext.clearArray(this.extraData);
                }
                break;
            }
            // Writes the file that handleData or readFrom placed in fileData to the list's table,
            // with the list unlocked. The finally block clears fileData and locks the list again,
            // even when the write throws.
            case 13:
                try {
                    Workspace chatAccount = ((Bookmarks) super.getDataList()).getSource().getTable();
                    super.setLocked(false);
                    Workspace.writeOutputs(false, -1, chatAccount, null, this.fileData, paramCallback, true);
                } finally {
                    AppContext.clearArray(this.fileData);
                    super.setLocked(true);
                }
                break;
            // Reads the selected record into fileData through runStatement, then uploads slot 6
            // under the name in slot 1. Unlike cases 4 and 13, fileData is not cleared afterwards.
            case 19: {
                int i = ((Bookmarks) super.getDataList()).mapIndex(super.getSelectedIndex());
                Workspace.runStatement(((Bookmarks) super.getDataList()).getSource().getTable().getKey(), null, i, this.fileData, paramCallback);
                DropboxClient.getAppInstance().uploadFile((byte[]) this.fileData[6], (String) this.fileData[1], null);
                break;
            }
        }
    }

    @Override
    public final void onDeselected() {
    }

    @Override
    public final void init() {
    }

    @Override
    public final void onClosing() {
    }

    /**
     * Shifts an index by a per-kind offset: 3 for kinds 1 and 4; 4 for kinds 2, 3, 8 and 9; 2 for
     * kind 6 only while the right-side option is on. Kind 7 and any other kind keep it unchanged.
     * For example, kind 2 maps 1 to 5; kind 6 with the option off maps 1 to 1.
     */
    @Override
    public final int mapIndex(int paramInt) {
        switch (this.kind) {
            case 1:
                paramInt += 3;
                break;
            case 2:
            case 3:
            case 8:
            case 9:
                paramInt += 4;
                break;
            case 4:
                paramInt += 3;
                break;
            case 6:
                if (ChatBubbleConfig.isRightEnabled())
                    paramInt += 2;
                break;
        }
        return paramInt;
    }

    /**
     * After the parent, adds the commands that fit the focused row; onCommand handles them. Kind 1
     * offers sendTo only when a default item exists and column 3 is set. Kind 7 offers save entry
     * only when storage is available. Kind 6 offers save file only for rows whose column 0 is 0.
     */
    @Override
    public final void onAction(Object paramObject) {
        super.onAction(paramObject);
        switch (this.kind) {
            case 1: {
                Object[] arrayOfObject = (Object[]) paramObject;
                if (AppContext.getInstance().getDefaultItem() != null && arrayOfObject[3] != null)
                    AppHost.getInstance().addCommand(Commands.sendTo());
                break;
            }
            case 7:
                if (AppContext.isStorageAvailable())
                    AppHost.getInstance().addCommand(FocusStates.saveEntry());
                AppHost.getInstance().addCommand(FocusStates.delete());
                break;
            case 6:
                if (((Integer) ((Object[]) paramObject)[0]).intValue() == 0)
                    AppHost.getInstance().addCommand(FocusStates.saveFile());
                AppHost.getInstance().addCommand(FocusStates.delete());
                AppHost.getInstance().addCommand(Commands.upload());
                break;
            case 4:
                AppHost.getInstance().addCommand(FocusStates.delete());
                break;
            case 2:
            case 3:
            case 8:
                AppHost.getInstance().addCommand(FocusStates.delete());
                break;
            case 9: {
                // Delete is always offered for kind 9. removeMember also appears for group rows
                // (column 0 is 2) when this user owns the group channel, and for direct rows (3)
                // whenever a direct channel exists.
                Object[] arrayOfObject = (Object[]) paramObject;
                AppHost.getInstance().addCommand(FocusStates.delete());
                boolean bool = false;
                if (((Integer) arrayOfObject[0]).intValue() == 2 && Application2.getInstance().getGroupChannel() != null)
                    bool = Application2.getInstance().getGroupChannel().isOwner();
                if (((Integer) arrayOfObject[0]).intValue() == 3 && Application2.getInstance().getDirectChannel() != null)
                    bool = true;
                if (bool)
                    AppHost.getInstance().addCommand(Commands.removeMember());
                break;
            }
        }
    }

    @Override
    public final void handleMessage(String paramString) {
    }

    /**
     * Opens the screen that fits the activated row, with paramInt as its position; failures are
     * rethrown through sneakyThrow.
     */
    @Override
    public final void onRow(Object[] paramArrayOfObject, int paramInt) {
        try {
            int id;
            ComposeFormControl composeFormControl;
            PostComposer postComposer;
            switch (this.kind) {
                default:
                    break;
                case 1:
                    // Kind 1 opens screen 562 in edit state, setState(false, false, null),
                    // positioned on the activated row.
                    composeFormControl = (ComposeFormControl) ScreenNavigator.getOrCreateEntry((short) 562).getController();
                    composeFormControl.setState(false, false, null);
                    composeFormControl.setSession(null);
                    composeFormControl.setRowIndex(getHost().getTypeId(), paramInt);
                    ScreenNavigator.swapEntries(getHost().getTypeId(), (short) 562);
                    break;
                case 7:
                    ((EntryEditor) ScreenNavigator.getOrCreateEntry((short) 561).getController()).openRow(getHost().getTypeId(), paramInt);
                    ScreenNavigator.swapEntries(getHost().getTypeId(), (short) 561);
                    break;
                case 3:
                    id = ((Integer) paramArrayOfObject[0]).intValue();
                    id = ((Integer) paramArrayOfObject[0]).intValue();
                    // Kind 3 opens screen 580 with the row position and the icon in column 11, the
                    // slot isValid fills with a bubble image for this kind.
                    MessageComposeForm messageComposeForm = (MessageComposeForm) ScreenNavigator.getOrCreateEntry((short) 580).getController();
                    Icon bitmap = (Icon) paramArrayOfObject[11];
                    messageComposeForm.initForNewMessage(paramInt, getHost().getTypeId(), bitmap);
                    ScreenNavigator.swapEntries(getHost().getTypeId(), (short) 580);
                    break;
                case 2: {
                    // Kind 2 opens screen 581. The editable flag is true for a group row when this
                    // user owns the group channel, and for a direct row when a direct channel
                    // exists. The session is the direct session for a direct row, and otherwise
                    // the group root or null.
                    MessageComposeForm messageComposeForm1 = (MessageComposeForm) ScreenNavigator.getOrCreateEntry((short) 581).getController();
                    GameRoot job = null;
                    boolean bool = false;
                    if (((Integer) paramArrayOfObject[0]).intValue() == 2 && Application2.getInstance().getGroupChannel() != null) {
                        job = Application2.getInstance().getGroupChannel().getRoot();
                        if (Application2.getInstance().getGroupChannel().isOwner())
                            bool = true;
                    }
                    GameRoot session;
                    if (((Integer) paramArrayOfObject[0]).intValue() == 3 && Application2.getInstance().getDirectChannel() != null) {
                        session = Application2.getInstance().getDirectChannel().getSession();
                        bool = true;
                    } else {
                        session = job;
                    }
                    Icon bitmap1 = (Icon) paramArrayOfObject[11];
                    messageComposeForm1.initFromArgs(paramInt, paramArrayOfObject, getHost().getTypeId(), bool, session, bitmap1);
                    ScreenNavigator.swapEntries(getHost().getTypeId(), (short) 581);
                    break;
                }
                case 9:
                    // Kind 9 picks the draft screen from column 0. Direct rows are always
                    // editable. Group and broadcast rows depend on whether their session is
                    // connected, and type 4 is always editable. Only broadcast rows change the
                    // screen: 606 when column 12 is set, otherwise 607.
                    id = -1;
                    GameRoot target = null;
                    boolean bool1 = false;
                    if (((Integer) paramArrayOfObject[0]).intValue() == 3 && Application2.getInstance().getDirectChannel() != null) {
                        target = Application2.getInstance().getDirectChannel().getSession();
                        bool1 = true;
                    }
                    if (((Integer) paramArrayOfObject[0]).intValue() == 2 && Application2.getInstance().getGroupChannel() != null) {
                        bool1 = Application2.getInstance().getGroupChannel().getRoot().isConnected();
                        target = Application2.getInstance().getGroupChannel().getRoot();
                    }
                    if (((Integer) paramArrayOfObject[0]).intValue() == 5 && Application2.getInstance().getBroadcastChannel() != null) {
                        if (paramArrayOfObject[12] != null) {
                            id = 606;
                        } else {
                            id = 607;
                        }
                        bool1 = Application2.getInstance().getBroadcastChannel().getSession().isConnected();
                        target = Application2.getInstance().getBroadcastChannel().getSession();
                    }
                    if (((Integer) paramArrayOfObject[0]).intValue() == 4)
                        bool1 = true;
                    // The same number drives both the lookup and the swap. For example, column 0
                    // of 5 with column 12 null uses 607; column 0 of 2 keeps the default 590.
                    postComposer = (PostComposer) ScreenNavigator.getOrCreateEntry((short) ((id != -1) ? id : 590)).getController();
                    postComposer.beginDraft(paramInt, getHost().getTypeId(), bool1, target);
                    ScreenNavigator.swapEntries(getHost().getTypeId(), (short) ((id != -1) ? id : 590));
                    break;
                case 8:
                    // Kind 8 opens an edit screen for the selected record, mapped through the
                    // Bookmarks list. Group, direct and type 4 rows use screen 586. Broadcast rows
                    // use 604 or 605, depending on column 12. A missing channel means nothing
                    // opens.
                    if (((Integer) paramArrayOfObject[0]).intValue() == 2) {
                        if (Application2.getInstance().getGroupChannel() != null) {
                            postComposer = (PostComposer) ScreenNavigator.getOrCreateEntry((short) 586).getController();
                            postComposer.beginEdit(((Bookmarks) super.getDataList()).mapIndex(super.getSelectedIndex()), EmtlManager.getInstance().getGroupChannel().getRoot(), getHost().getTypeId());
                            ScreenNavigator.swapEntries(getHost().getTypeId(), (short) 586);
                        }
                    } else if (((Integer) paramArrayOfObject[0]).intValue() == 5) {
                        if (Application2.getInstance().getBroadcastChannel() != null) {
                            if (paramArrayOfObject[12] != null) {
                                id = 604;
                            } else {
                                id = 605;
                            }
                            postComposer = (PostComposer) ScreenNavigator.getOrCreateEntry((short) id).getController();
                            postComposer.beginEdit(((Bookmarks) super.getDataList()).mapIndex(super.getSelectedIndex()), EmtlManager.getInstance().getBroadcastChannel().getSession(), getHost().getTypeId());
                            ScreenNavigator.swapEntries(getHost().getTypeId(), (short) id);
                        }
                    } else if (((Integer) paramArrayOfObject[0]).intValue() == 3) {
                        if (Application2.getInstance().getDirectChannel() != null) {
                            postComposer = (PostComposer) ScreenNavigator.getOrCreateEntry((short) 586).getController();
                            postComposer.beginEdit(((Bookmarks) super.getDataList()).mapIndex(super.getSelectedIndex()), EmtlManager.getInstance().getDirectChannel().getSession(), getHost().getTypeId());
                            ScreenNavigator.swapEntries(getHost().getTypeId(), (short) 586);
                        }
                    } else if (((Integer) paramArrayOfObject[0]).intValue() == 4) {
                        postComposer = (PostComposer) ScreenNavigator.getOrCreateEntry((short) 586).getController();
                        postComposer.beginEdit(((Bookmarks) super.getDataList()).mapIndex(super.getSelectedIndex()), null, getHost().getTypeId());
                        ScreenNavigator.swapEntries(getHost().getTypeId(), (short) 586);
                    }
                    break;
                case 4: {
                    // Kind 4 opens record screen 588 for this host, shows the row data with the
                    // selected index, and places it in the main window's second slot.
                    RecordViewForm recordViewForm = (RecordViewForm) ScreenNavigator.getOrCreateEntry((short) 588).getController();
                    recordViewForm.attachTo(getHost().getTypeId());
                    recordViewForm.showRecord(paramArrayOfObject, getSelectedIndex());
                    recordViewForm.getPanel().setSlot(((MenuPanel) MainWindow.getInstance()).getSecondIndex());
                    ScreenNavigator.swapEntries(getHost().getTypeId(), (short) 588);
                    break;
                }
                case 6:
                    // Column 0 picks the action: 0 schedules task 563 for the row, 1 and 2 open
                    // picker modes 1 and 2 on the row, and other values do nothing. Without a
                    // viewport, modes 1 and 2 throw message 1131.
                    id = ((Integer) paramArrayOfObject[0]).intValue();
                    if (id == 0) {
                        MediaUtils.scheduleTask((short) 563, getHost().getTypeId(), null, false, paramInt, false, -1);
                    } else if (id == 1) {
                        if (AppContext.getInstance().getViewport() != null) {
                            AppContext.getInstance().getViewport().showPicker(getHost().getTypeId(), (short) 3, 1, null, false, "arcbmma", paramInt, null, null, true, false);
                        } else {
                            throw new Exception(Resources.lookupString((short) 1131));
                        }
                    } else if (id == 2) {
                        if (AppContext.getInstance().getViewport() != null) {
                            AppContext.getInstance().getViewport().showPicker(getHost().getTypeId(), (short) 3, 2, null, false, "arcbmma", paramInt, null, null, true, false);
                        } else {
                            throw new Exception(Resources.lookupString((short) 1131));
                        }
                    }
                    break;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Kind 1 rejects rows missing a default item or column 3, the same test onAction uses before
     * offering sendTo. Every other kind accepts.
     */
    @Override
    public final boolean acceptsValue(Object paramObject, boolean paramBoolean) {
        if (this.kind == 1) {
            Object[] arrayOfObject = (Object[]) paramObject;
            if (AppContext.getInstance().getDefaultItem() == null || arrayOfObject[3] == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * For kind 6, index 6 is accepted only while the right-side option is on and the row set's
     * first column holds 0. Every other case returns true.
     */
    @Override
    public final boolean accepts(int paramInt, RecordSet param1Cursor2) {
        if (this.kind == 6 &&
                paramInt == 6)
            return ChatBubbleConfig.isRightEnabled() ? (((Integer) (param1Cursor2.getColumns()[0]).getValue()).intValue() == 0) : false;
        return true;
    }

    @Override
    public final void onSuspend() {
    }

    /**
     * Decorates a row array in place before display. It returns false only when typeFilter rejects
     * a row, and true otherwise. Slots read as source data are set to null once decoded, so a
     * later call on the same array skips the decoding.
     */
    @Override
    public final boolean isValid(Object[] paramArrayOfObject) {
        Icon bitmap2;
        Icon bitmap1, bitmap3;
        boolean bool = true;
        switch (this.kind) {
            default:
                return bool;
            case 6:
                if (!ChatBubbleConfig.isRightEnabled())
                    return bool;
                // A decode or scaling failure is swallowed. Slot 4 then keeps its bytes and slots
                // 5 and 6 stay as they were.
                if ((byte[]) paramArrayOfObject[4] != null)
                    try {
                        bitmap1 = DialogBuilder.scaleWithTheme(Icon.decode((byte[]) paramArrayOfObject[4], 0, ((byte[]) paramArrayOfObject[4]).length), (short) 9, false);
                        bitmap2 = DialogBuilder.scaleWithTheme(Icon.decode((byte[]) paramArrayOfObject[4], 0, ((byte[]) paramArrayOfObject[4]).length), (short) 10, false);
                        paramArrayOfObject[5] = bitmap1;
                        paramArrayOfObject[6] = bitmap2;
                        paramArrayOfObject[4] = null;
                    } catch (Exception exception) {
                    }
                return bool;
            case 4: {
                // Default bubble images 7 and 8 are used unless a matching record supplies icons
                // 13 and 14 and a resolved display name.
                bitmap3 = ChatBubbleConfig.createBubbleImage((short) 7, false);
                bitmap1 = ChatBubbleConfig.createBubbleImage((short) 8, false);
                String str2 = (String) paramArrayOfObject[2];
                int i = -1;
                // Column 0 maps to the lookup type: 1 to 0, 2 to 1, 3 to 2, 4 to 3, 5 to 4, and
                // any other value to -1. For example, 3 gives type 2.
                if (((Integer) paramArrayOfObject[0]).intValue() == 1) {
                    i = 0;
                } else if (((Integer) paramArrayOfObject[0]).intValue() == 3) {
                    i = 2;
                } else if (((Integer) paramArrayOfObject[0]).intValue() == 2) {
                    i = 1;
                } else if (((Integer) paramArrayOfObject[0]).intValue() == 4) {
                    i = 3;
                } else if (((Integer) paramArrayOfObject[0]).intValue() == 5) {
                    i = 4;
                }
                if (str2 != null) {
                    Object[] arrayOfObject = VCardRecords.findRecordByValue("arcactac", str2, i);
                    if (arrayOfObject != null) {
                        str2 = VCardRecords.resolveDisplayName(arrayOfObject, str2);
                        bitmap3 = (Icon) arrayOfObject[13];
                        bitmap1 = (Icon) arrayOfObject[14];
                    }
                }
                paramArrayOfObject[8] = bitmap1;
                paramArrayOfObject[9] = bitmap3;
                paramArrayOfObject[10] = str2;
                return bool;
            }
            case 2:
            case 3:
            case 8:
            case 9: {
                if (typeFilter != -1 && ((Integer) paramArrayOfObject[0]).intValue() != typeFilter)
                    return false;
                String str5 = null;
                String str4;
                String str3;
                StringList stringList;
                bitmap3 = ChatBubbleConfig.createBubbleImage((short) 7, false);
                bitmap1 = ChatBubbleConfig.createBubbleImage((short) 8, false);
                // Kind 2 takes one address from column 3. Its column 13 text is that address, or
                // column 4's list joined with commas when the list has more than one entry. Kinds
                // 3, 8 and 9 take recipients from column 4 instead, and a one-entry list is
                // treated as a single address.
                if (this.kind != 3 && this.kind != 9 && this.kind != 8) {
                    str5 = (String) paramArrayOfObject[3];
                    str3 = paramArrayOfObject[4] == null ? str5 : ((StringList) paramArrayOfObject[4]).size() == 1 ? str5 : ((StringList) paramArrayOfObject[4]).join(",", false);
                    str4 = str5;
                    stringList = null;
                } else {
                    stringList = (StringList) paramArrayOfObject[4];
                    if (stringList != null) {
                        if (stringList.size() == 1) {
                            str4 = str5 = stringList.itemAt(0);
                            stringList = null;
                        } else {
                            str4 = ((StringList) paramArrayOfObject[4]).join(",", false);
                        }
                    } else {
                        str4 = null;
                    }
                    str3 = (String) paramArrayOfObject[3];
                }
                int type = -1;
                if (((Integer) paramArrayOfObject[0]).intValue() == 1) {
                    type = 0;
                } else if (((Integer) paramArrayOfObject[0]).intValue() == 3) {
                    type = 2;
                } else if (((Integer) paramArrayOfObject[0]).intValue() == 2) {
                    type = 1;
                } else if (((Integer) paramArrayOfObject[0]).intValue() == 4) {
                    type = 3;
                } else if (((Integer) paramArrayOfObject[0]).intValue() == 5) {
                    type = 4;
                }
                // A single address gets its display name and icons from a matching record. A list
                // is resolved name by name instead; a list of several names keeps the default
                // icons.
                if (str5 != null) {
                    Object[] arrayOfObject1 = VCardRecords.findRecordByValue("arcactac", str5, type);
                    if (arrayOfObject1 != null) {
                        str4 = VCardRecords.resolveDisplayName(arrayOfObject1, str5);
                        bitmap3 = (Icon) arrayOfObject1[13];
                        bitmap1 = (Icon) arrayOfObject1[14];
                    }
                } else if (stringList != null) {
                    // An unmatched recipient adds no text, but its comma is still added.
                    // Recipients a and b with only b known give a comma followed by b's display
                    // name.
                    String str = "";
                    for (int i = 0; i < stringList.size(); i++) {
                        Object[] arrayOfObject = VCardRecords.findRecordByValue("arcactac", stringList.itemAt(i), type);
                        if (arrayOfObject != null)
                            str = str + VCardRecords.resolveDisplayName(arrayOfObject, stringList.itemAt(i));
                        if (i != stringList.size() - 1)
                            str = str + ",";
                    }
                    str4 = str;
                }
                // Results go to slots 10 to 13: the two icons, the display text, and the column 3
                // or joined text.
                paramArrayOfObject[10] = bitmap1;
                paramArrayOfObject[11] = bitmap3;
                paramArrayOfObject[12] = str4;
                paramArrayOfObject[13] = str3;
                return bool;
            }
            case 1:
                break;
        }
        // Only kind 1 reaches this point; the default case returns before it. Left and right
        // bubble images start as defaults.
        bitmap3 = ChatBubbleConfig.createBubbleImage((short) 7, false);
        bitmap1 = ChatBubbleConfig.createBubbleImage((short) 8, false);
        // With the left-side option on, the picture bytes in slot 11 are scaled into slots 13 and
        // 14 and slot 11 is cleared. Any failure keeps the default images.
        if (ChatBubbleConfig.isLeftEnabled() && (byte[]) paramArrayOfObject[11] != null)
            try {
                bitmap3 = DialogBuilder.scaleWithTheme(Icon.decode((byte[]) paramArrayOfObject[11], 0, ((byte[]) paramArrayOfObject[11]).length), (short) 7, true);
                bitmap1 = DialogBuilder.scaleWithTheme(Icon.decode((byte[]) paramArrayOfObject[11], 0, ((byte[]) paramArrayOfObject[11]).length), (short) 8, true);
                paramArrayOfObject[11] = null;
            } catch (Throwable throwable) {
            }
        paramArrayOfObject[13] = bitmap3;
        paramArrayOfObject[14] = bitmap1;
        return bool;
    }

    /**
     * Picks the data view, renderer style and load flag for the kind, then attaches and loads
     * them. A new list shows message 12055 and moves the host into the main window's second slot.
     * Kinds 2, 3, 8 and 9 become selectable and active every time; kinds 1, 4, 6 and 7 only when
     * new.
     */
    @Override
    public final void onDetachHook(Task paramCallback) {
        boolean bool = false;
        short s = -1;
        Bookmarks bookmarks = null;
        switch (this.kind) {
            case 1:
                s = 0;
                bookmarks = VCardRecords.loadView("arcactac", this).getDriver();
                if (super.isNew()) {
                    super.showMessage((short) 12055);
                    getHost().setSlot(((MenuPanel) MainWindow.getInstance()).getSecondIndex());
                    super.setSelectable(true);
                    super.setActive(true);
                }
                // Only kind 1 loads with the flag true; kind 6 sets it to false, which it already
                // is.
                bool = true;
                break;
            case 3:
                super.setCustomized(true);
                s = 2;
                bookmarks = MessageArchiver.getSentView(this);
                if (super.isNew()) {
                    super.showMessage((short) 12055);
                    getHost().setSlot(((MenuPanel) MainWindow.getInstance()).getSecondIndex());
                }
                super.setSelectable(true);
                super.setActive(true);
                break;
            case 2:
                super.setCustomized(true);
                s = 1;
                bookmarks = MessageArchiver.getSendView(this);
                if (super.isNew()) {
                    super.showMessage((short) 12055);
                    getHost().setSlot(((MenuPanel) MainWindow.getInstance()).getSecondIndex());
                }
                super.setSelectable(true);
                super.setActive(true);
                break;
            case 9:
                super.setCustomized(true);
                s = 4;
                bookmarks = MessageArchiver.getQueuedView(this);
                if (super.isNew()) {
                    super.showMessage((short) 12055);
                    getHost().setSlot(((MenuPanel) MainWindow.getInstance()).getSecondIndex());
                }
                super.setSelectable(true);
                super.setActive(true);
                break;
            case 8:
                super.setCustomized(true);
                s = 3;
                bookmarks = MessageArchiver.getRecentView(this);
                if (super.isNew()) {
                    super.showMessage((short) 12055);
                    getHost().setSlot(((MenuPanel) MainWindow.getInstance()).getSecondIndex());
                }
                super.setSelectable(true);
                super.setActive(true);
                break;
            case 4:
                super.setCustomized(true);
                s = 5;
                bookmarks = MessageArchiver.getNamedView(this, null).getDriver();
                // Kind 4 fetches its results before the renderer is attached and before the load
                // call below.
                bookmarks.getSource().fetchResults((Task) null, false);
                if (super.isNew()) {
                    super.showMessage((short) 12055);
                    getHost().setSlot(((MenuPanel) MainWindow.getInstance()).getSecondIndex());
                    super.setSelectable(true);
                    super.setActive(true);
                    break;
                }
                break;
            case 6:
                super.setCustomized(true);
                // Entering again replaces the buffer, dropping anything a previous import left in
                // it.
                this.fileData = new Object[7];
                s = 6;
                bookmarks = MediaUtils.getSharedView("arcbmma", this).getDriver();
                if (super.isNew()) {
                    super.showMessage((short) 12055);
                    getHost().setSlot(((MenuPanel) MainWindow.getInstance()).getSecondIndex());
                    super.setSelectable(true);
                    super.setActive(true);
                    bool = false;
                }
                break;
            case 7:
                s = 7;
                this.extraData = new Object[16];
                bookmarks = MessageArchiver.getDefaultView().getDriver();
                super.setCustomized(true);
                if (super.isNew()) {
                    super.showMessage((short) 12055);
                    getHost().setSlot(((MenuPanel) MainWindow.getInstance()).getSecondIndex());
                    super.setSelectable(true);
                    super.setActive(true);
                    break;
                }
                break;
        }
        if (bookmarks != null) {
            // Renderer style s is 0 for kind 1, 1 for 2, 2 for 3, 3 for 8, 4 for 9, 5 for 4, 6 for
            // 6 and 7 for 7. Without a title, the fixed name is used. Other kinds leave bookmarks
            // null, so nothing is attached or loaded.
            ItemRenderer renderer = new ItemRenderer((short) s, null, (super.getTitle() == null) ? "Custom_StandardList_Item" : super.getTitle(), true, true);
            renderer.setFocusable(false);
            super.attachData(bookmarks, renderer);
            bookmarks.load(paramCallback, bool);
        }
    }

    @Override
    public final void onMove(ActionSource paramChannelEvent, int paramInt1, int paramInt2) {
    }

    @Override
    public final void handleCommand(Command paramCommand, Object paramObject) {
        onCommand(paramCommand, paramObject);
    }

    /**
     * After the parent refreshes, creation commands are offered only while selection mode is
     * inactive. A true flag queues them and a false flag adds them at once. With a false flag and
     * selection mode active they are dropped. Kind 1 drops only newItem, leaving browse.
     */
    @Override
    public final void refreshState(boolean paramBoolean) {
        super.refreshState(paramBoolean);
        switch (this.kind) {
            case 7:
                if (!super.getSelectionState().isActive())
                    if (paramBoolean) {
                        getHost().queueItem(FocusStates.newItem(), 3);
                    } else {
                        getHost().addItem(FocusStates.newItem(), 3);
                    }
                if (!paramBoolean && super.getSelectionState().isActive())
                    getHost().dropItem(FocusStates.newItem());
                break;
            case 1:
                if (!super.getSelectionState().isActive())
                    if (paramBoolean) {
                        getHost().queueItem(FocusStates.newItem(), 3);
                        // Browse picks a contact from the phone book into a new entry (onResult).
                        getHost().queueItem(FocusStates.browse(), 3);
                    } else {
                        getHost().addItem(FocusStates.newItem(), 3);
                        getHost().addItem(FocusStates.browse(), 3);
                    }
                if (!paramBoolean && super.getSelectionState().isActive())
                    getHost().dropItem(FocusStates.newItem());
                break;
            case 6:
                if (!super.getSelectionState().isActive()) {
                    if (paramBoolean) {
                        // Each capture command needs a viewport and its own capability check. The
                        // three import commands need only a current form and are always added at
                        // once, even when the flag is true.
                        if (AppContext.getInstance().getViewport() != null) {
                            if (MediaUtils.hasActiveConnection())
                                getHost().queueItem(FocusStates.capturePhoto(), 3);
                            if (MediaUtils.hasActiveSession())
                                getHost().queueItem(FocusStates.captureAudio(), 3);
                            if (MediaUtils.hasActiveHandler())
                                getHost().queueItem(FocusStates.captureVideo(), 3);
                        }
                    } else if (AppContext.getInstance().getViewport() != null) {
                        if (MediaUtils.hasActiveConnection())
                            getHost().addItem(FocusStates.capturePhoto(), 3);
                        if (MediaUtils.hasActiveSession())
                            getHost().addItem(FocusStates.captureAudio(), 3);
                        if (MediaUtils.hasActiveHandler())
                            getHost().addItem(FocusStates.captureVideo(), 3);
                    }
                    if (AppContext.getInstance().getCurrentForm() != null) {
                        getHost().addItem(FocusStates.importAudio(), 3);
                        getHost().addItem(FocusStates.importPhoto(), 3);
                        getHost().addItem(FocusStates.importVideo(), 3);
                    }
                }
                if (!paramBoolean && super.getSelectionState().isActive()) {
                    getHost().dropItem(FocusStates.capturePhoto());
                    getHost().dropItem(FocusStates.captureAudio());
                    getHost().dropItem(FocusStates.captureVideo());
                    getHost().dropItem(FocusStates.importAudio());
                    getHost().dropItem(FocusStates.importPhoto());
                    getHost().dropItem(FocusStates.importVideo());
                }
                break;
        }
    }

    /**
     * Delegates to onAction, so the commands for the given row are offered again; no row is
     * removed here.
     */
    @Override
    public final void removeItem(Object paramObject) {
        onAction(paramObject);
    }

    @Override
    public final Component getContentView() {
        // The list is its own content view.
        return this;
    }

    // The page callbacks of TransferView that this list declares under other names.

    public final void updateLists(Vector paramVector1, Vector paramVector2) {
        // Each of these delegates straight to the member the list already implements.
        updateItems(paramVector1, paramVector2);
    }

    public final void onShown() {
        onPrepare();
    }

    public final void onSelected() {
        init();
    }

    public final void onRestore() {
        // onDetach is empty, so restoring does nothing here.
        onDetach();
    }

    /**
     * The first, second and fourth shorts go to the parent, and the third becomes kind. Kinds 1
     * and 7 make newItem the default command.
     */
    public StandardListItem2(short paramShort1, short paramShort2, short paramShort3, short paramShort4) {
        super(paramShort1, paramShort2, paramShort4, null);
        this.kind = paramShort3;
        this.ready = false;
        if (this.kind == 7 || this.kind == 1)
            super.setDefaultCommand(FocusStates.newItem());
    }

    /**
     * The list is built for the given screen's controller and title and starts as not selectable.
     */
    public StandardListItem2(short paramShort, GameScreen paramGameScreen, String paramString) {
        super(paramGameScreen.getController(), paramString);
        super.setSelectable(false);
        this.kind = paramShort;
        this.ready = false;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original Throwable propagates as is.
        // The RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
