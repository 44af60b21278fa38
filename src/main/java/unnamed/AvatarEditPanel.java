/*
 * Edits one record held as a 48-slot Object array. onEnter builds three or four tabs of text
 * editors, an image picker and, outside compact mode, three option groups, and applyValue and
 * clearValue copy slots into the editors and back. setFieldConfig has to run before onEnter for
 * the configurable editors to be built. A picture reaches slots 19 and 18 through readFrom,
 * handleData, the chosen-picture reply or onSelect, and each of these marks the picker's owner
 * modified. Export validates and dispatches event 11, which writes the fields into the record for
 * the record store; import queries the store and merges its reply in onResult.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class AvatarEditPanel extends AbstractItemPanel implements ResultCallback, StreamHandler {

    /**
     * One entry per configurable editor, parallel to fieldIds; in the full form onAttachItem
     * enables editor j when flags[j] is true.
     */
    private boolean flags[];

    /**
     * Parallel to fieldIds; onAttachItem detaches editor k from the first tab when hidden[k] is
     * false.
     */
    private boolean hidden[];

    private InputControlButton avatarPicker;

    /**
     * Carries the text of slot 17; it sits on the second tab but is not added to the item list, so
     * applyValue and clearValue move its text directly.
     */
    private MenuItem textHolder;

    private TextInput titleField;

    private TextInput bioField;

    private TextInput displayField;

    private TextInput linkField;

    private Panel rootPanel;

    /**
     * Built only in the full form, like publicBox and newsBox; publicBox, emailBox and newsBox
     * each hold a one-element boolean array bound to slots 15, 16 and 20 respectively.
     */
    private OptionGroup emailBox;

    private OptionGroup publicBox;

    private OptionGroup newsBox;

    /**
     * Configurable editors built from fieldIds; position j matches fieldIds[j], fieldDefaults[j]
     * and fieldKeys[j].
     */
    private TextInput[] fields;

    /**
     * Editors for slots 22 to 32, placed on the tab at index til3.
     */
    private TextInput[] rowFieldsA;

    /**
     * Editors for slots 33 to 46 on the tab at index til4; their first eleven use the same
     * resource ids as rowFieldsA.
     */
    private TextInput[] rowFieldsB;

    private TextInput countryField;

    private TextInput notesField;

    /**
     * Placeholder icon the picker shows when the record has no usable image.
     */
    private Icon hint;

    // Tab indexes; in compact mode the first tab is not created
    private int til1;

    private int til2;

    private int til3;

    private int til4;

    /**
     * -1 means none; onAttachItem keeps the editor at this position enabled, and onResult fills
     * the record slot with this number from slot 32 or 43 when it is empty.
     */
    private int primaryIndex = -1;

    /**
     * -1 means none; used like primaryIndex, except that onResult falls back to slots 28 and 39.
     */
    private int secondaryIndex = -1;

    /**
     * Command code handed to MediaUtils.scheduleTask when the picture is saved.
     */
    private short uploadCommand;

    private boolean compact;

    /**
     * Passed to startTransfer when a picture is chosen; when it is null, isEnabled does not offer
     * the choose-picture item.
     */
    private String uploadKey;

    public final void setPrimaryIndex(int i) {
        primaryIndex = i;
    }

    public final void setSecondaryIndex(int i) {
        secondaryIndex = i;
    }

    /**
     * Whether the form is built compact (see the constructor): the profile form (ReportPanel)
     * turns it off before onEnter, so all its tabs are built.
     */
    public final void setCompact(boolean flag) {
        compact = flag;
    }

    /**
     * flag sets compact mode and s1 the upload key; the other arguments to the base form are
     * fixed.
     */
    public AvatarEditPanel(short i, short i2, String s, boolean flag, short i1, String s1) {
        super(i, i2, true, s, true, true, true, (short)1017, (short)-1);
        uploadCommand = 563;
        compact = flag;
        uploadKey = s1;
    }

    public void notifyEvent(int i, Task task, Object obj) {
        switch(i) {
        case 11: {
            // The fields are written into the record first, as the save (event 1) does: the edits
            // not yet saved are part of the export.
            clearValue(getDefaultValue());
            // processBatch takes an array of records, so the single record is wrapped in a
            // one-element array.
            Object record[] = {getDefaultValue()};
            MidletApp.getInstance().getRecordStore().processBatch(record, primaryIndex, secondaryIndex, task);
            break;
        }
        default:
            // Every other event is left to the base form.
            super.notifyEvent(i, task, obj);
            break;
        }
    }

    protected final void setFieldText(int i, String s) {
        // When no text is given, field i shows the resource string for its own id.
        String s1 = ResourceManager.lookupString(fieldIds[i]);
        if(s == null)
            s = s1;
        DialogBuilder.setEditorText(fields[i], s);
    }

    protected final void bindSlot(RecordSet f1, Object obj) {
        Workspace.readOutputs(f1, (Object[])obj);
    }

    public void onEnter(Task task) {
        super.onEnter(task);
        // The full form uses tabs 0 to 3; compact mode has no first tab and shifts the rest down
        // by one, so til2 is 0 there.
        if(!compact) {
            til1 = 0;
            til2 = 1;
            til3 = 2;
            til4 = 3;
        } else {
            til1 = -1;
            til2 = 0;
            til3 = 1;
            til4 = 2;
        }
        // Tabs are added in order, so the indexes set above match their positions.
        if(!compact)
            getScreen().addTab((short)-1, (short)1191);
        getScreen().addTab((short)-1, (short)1102);
        getScreen().addTab((short)-1, (short)1092);
        getScreen().addTab((short)-1, (short)1093);
        if(!compact) {
            getScreen().getTab(1).append(DialogBuilder.createTitledPanel((short)1751));
            getScreen().getTab(2).append(DialogBuilder.createTitledPanel((short)1752));
            getScreen().getTab(3).append(DialogBuilder.createTitledPanel((short)1753));
        } else {
            getScreen().getTab(0).append(DialogBuilder.createTitledPanel((short)1751));
            getScreen().getTab(1).append(DialogBuilder.createTitledPanel((short)1752));
            getScreen().getTab(2).append(DialogBuilder.createTitledPanel((short)1753));
        }
        short i = 12;
        avatarPicker = new InputControlButton(this, this, this, this, true, true);
        avatarPicker.registerSelf();
        avatarPicker.applyImageStyle(true, false);
        // The picker's size, the hint and every decoded image are all computed from the same value
        // 12, so they match.
        avatarPicker.setScaleSize(ThemeConfig.computeImageSize((short)i), ThemeConfig.computeImageSize((short)i));
        avatarPicker.setSelectable(false);
        hint = ResourceManager.getImage((short)1101, (short)i, false);
        hint = DialogBuilder.applyTheme(hint);
        // Without setFieldConfig, fieldIds is null and no configurable editors are built; later
        // methods check fieldIds before touching fields.
        if(fieldIds != null) {
            fields = new TextInput[fieldIds.length];
            for(int j = 0; j < fieldIds.length; j++)
                fields[j] = DialogBuilder.createEditorWithText(this, this, getScreen(), fieldIds[j], fieldDefaults[j], null, 60, 0, 1, true, null, null, getContext());

            int k = 0;
            // k always equals l, so each editor is placed at the position of its own index on the
            // first tab.
            for(int l = 0; l < fields.length; l++) {
                getItemList().addElement(fields[l]);
                fields[l].attachPeerAt(getScreen().getTab(til1), k);
                k++;
            }

        }
        if(!compact) {
            publicBox = new OptionGroup((short)-1, false, 7, getScreen());
            publicBox.setItemCodes(new short[][] {
                new short[] {
                    (short)1103, (short)-1
                }
            });
            emailBox = new OptionGroup((short)-1, false, 7, getScreen());
            emailBox.setItemCodes(new short[][] {
                new short[] {
                    (short)1318, (short)-1
                }
            });
            newsBox = new OptionGroup((short)-1, false, 7, getScreen());
            newsBox.setItemCodes(new short[][] {
                new short[] {
                    (short)1695, (short)-1
                }
            });
        }
        titleField = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1074, (short)-1, null, 40, 0, 1, true, null, null, getContext());
        bioField = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1075, (short)-1, null, 40, 0, 1, true, null, null, getContext());
        displayField = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1076, (short)-1, null, 40, 0, 1, true, null, null, getContext());
        linkField = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1077, (short)-1, null, 40, 0, 1, true, null, null, getContext());
        textHolder = new MenuItem();
        rowFieldsA = new TextInput[11];
        rowFieldsA[0] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1078, (short)-1, null, 50, 0, 1, true, null, null, getContext());
        rowFieldsA[1] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1079, (short)-1, null, 20, 0, 1, true, null, null, getContext());
        rowFieldsA[2] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1080, (short)-1, null, 20, 0, 1, true, null, null, getContext());
        rowFieldsA[3] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1081, (short)-1, null, 20, 0, 1, true, null, null, getContext());
        rowFieldsA[4] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1082, (short)-1, null, 20, 0, 1, true, null, null, getContext());
        rowFieldsA[5] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1083, (short)-1, null, 40, 0, 1, true, null, null, getContext());
        rowFieldsA[6] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1084, (short)-1, null, 40, 0, 1, true, null, null, getContext());
        rowFieldsA[7] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1085, (short)-1, null, 40, 0, 1, true, null, null, getContext());
        rowFieldsA[8] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1086, (short)-1, null, 15, 3, 1, true, null, null, getContext());
        rowFieldsA[9] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1087, (short)-1, null, 15, 3, 1, true, null, null, getContext());
        rowFieldsA[10] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1088, (short)-1, null, 15, 3, 1, true, null, null, getContext());
        rowFieldsB = new TextInput[14];
        rowFieldsB[0] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1078, (short)-1, null, 50, 0, 1, true, null, null, getContext());
        rowFieldsB[1] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1079, (short)-1, null, 20, 0, 1, true, null, null, getContext());
        rowFieldsB[2] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1080, (short)-1, null, 20, 0, 1, true, null, null, getContext());
        rowFieldsB[3] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1081, (short)-1, null, 20, 0, 1, true, null, null, getContext());
        rowFieldsB[4] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1082, (short)-1, null, 20, 0, 1, true, null, null, getContext());
        rowFieldsB[5] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1083, (short)-1, null, 40, 0, 1, true, null, null, getContext());
        rowFieldsB[6] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1084, (short)-1, null, 40, 0, 1, true, null, null, getContext());
        rowFieldsB[7] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1085, (short)-1, null, 40, 0, 1, true, null, null, getContext());
        rowFieldsB[8] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1086, (short)-1, null, 15, 3, 1, true, null, null, getContext());
        rowFieldsB[9] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1087, (short)-1, null, 15, 3, 1, true, null, null, getContext());
        rowFieldsB[10] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1088, (short)-1, null, 15, 3, 1, true, null, null, getContext());
        rowFieldsB[11] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1089, (short)-1, null, 20, 0, 1, true, null, null, getContext());
        rowFieldsB[12] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1090, (short)-1, null, 20, 0, 1, true, null, null, getContext());
        rowFieldsB[13] = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1091, (short)-1, null, 20, 0, 1, true, null, null, getContext());
        countryField = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1095, (short)-1, null, 20, 0, 1, true, null, null, getContext());
        notesField = DialogBuilder.createEditorWithText(this, this, getScreen(), (short)1094, (short)-1, null, 200, 0, 1, true, null, null, getContext());
        // Second tab: the picker sits at the top of a West column, and bioField fills the Center
        // panel beside it.
        rootPanel = new Panel();
        rootPanel.setLayout(new BorderLayout());
        getScreen().getTab(til2).append(rootPanel);
        Panel fieldPanel = new Panel();
        fieldPanel.setLayout(new FlowLayoutSpec(2));
        Panel imagePanel = new Panel();
        imagePanel.setLayout(new BorderLayout());
        imagePanel.add((Object)"North", avatarPicker);
        rootPanel.add((Object)"West", imagePanel);
        rootPanel.add((Object)"Center", fieldPanel);
        bioField.attach(fieldPanel);
        getItemList().addElement(bioField);
        titleField.attach(getScreen().getTab(til2));
        getItemList().addElement(titleField);
        displayField.attach(getScreen().getTab(til2));
        getItemList().addElement(displayField);
        linkField.attach(getScreen().getTab(til2));
        getItemList().addElement(linkField);
        notesField.attach(getScreen().getTab(til2));
        getItemList().addElement(notesField);
        // The option groups exist only in the full form, so compact mode attaches none of them.
        if(!compact) {
            getItemList().addElement(publicBox);
            publicBox.attach(getScreen().getTab(til2));
            getItemList().addElement(emailBox);
            emailBox.attach(getScreen().getTab(til2));
            getItemList().addElement(newsBox);
            newsBox.attach(getScreen().getTab(til2));
        }
        getScreen().getTab(til2).append(textHolder);
        for(int k1 = 0; k1 < rowFieldsA.length; k1++) {
            rowFieldsA[k1].attach(getScreen().getTab(til3));
            getItemList().addElement(rowFieldsA[k1]);
        }

        // The fourth tab holds countryField first, then every rowFieldsB editor.
        countryField.attach(getScreen().getTab(til4));
        getItemList().addElement(countryField);
        for(int l1 = 0; l1 < rowFieldsB.length; l1++) {
            rowFieldsB[l1].attach(getScreen().getTab(til4));
            getItemList().addElement(rowFieldsB[l1]);
        }

    }

    public final void onDrag(TabContainer tabcontainer, int i, int j) {
    }

    public final void writeTo(DataOutputStream datastream) {
    }

    /**
     * Copies the record array into the editors; clearValue reverses this with the same slot
     * numbers.
     */
    protected final void applyValue(Object obj) {
        Object avatar[] = (Object[])obj;
        Icon j = null;
        // Slot 19 holds image bytes, which are decoded and scaled; if the slot is empty or yields
        // no icon, the hint is shown and the picker's data cleared.
        if(avatar[19] != null)
            j = DialogBuilder.scaleWithTheme(Icon.fromBytes((byte[])avatar[19], 0, ((byte[])avatar[19]).length), (short)12, true);
        if(j == null) {
            j = hint;
            avatarPicker.setImageData((byte[])null);
        } else {
            avatarPicker.setImageData((byte[])avatar[19]);
            // Slot 18 is the MIME type that goes with the bytes.
            avatarPicker.setMimeType((String)avatar[18]);
        }
        avatarPicker.setIcon(j);
        // Configurable editors get their text through VCardRecords using fieldKeys[k] rather than
        // a fixed slot.
        if(fieldIds != null)
            for(int k = 0; k < fields.length; k++) {
                String datum = VCardRecords.getString(avatar, fieldKeys[k]);
                fields[k].getBinding().setValue(datum);
            }
        titleField.getBinding().setValue(avatar[12]);
        bioField.getBinding().setValue(avatar[11]);
        displayField.getBinding().setValue(avatar[14]);
        linkField.getBinding().setValue(avatar[21]);
        notesField.getBinding().setValue(avatar[47]);
        textHolder.setText((String)avatar[17]);
        // rowFieldsA[0] shows slot 22 and rowFieldsA[10] shows slot 32.
        for(int l = 0; l < rowFieldsA.length; l++)
            rowFieldsA[l].getBinding().setValue(avatar[l + 22]);

        countryField.getBinding().setValue(avatar[13]);
        // rowFieldsB[0] shows slot 33 and rowFieldsB[13] shows slot 46.
        for(int i1 = 0; i1 < rowFieldsB.length; i1++)
            rowFieldsB[i1].getBinding().setValue(avatar[i1 + 33]);

        // A null flag slot is replaced by MidletApp.booleanFalse in the record itself, even in
        // compact mode, so later casts to Boolean find a value; each option group gets a fresh
        // one-element array.
        boolean flag0[] = new boolean[1];
        if(avatar[15] == null)
            avatar[15] = MidletApp.booleanFalse;
        if(!compact) {
            flag0[0] = ((Boolean)avatar[15]).booleanValue();
            publicBox.getBinding().setValue(flag0);
        }
        boolean flag1[] = new boolean[1];
        if(avatar[16] == null)
            avatar[16] = MidletApp.booleanFalse;
        if(!compact) {
            flag1[0] = ((Boolean)avatar[16]).booleanValue();
            emailBox.getBinding().setValue(flag1);
        }
        boolean flag2[] = new boolean[1];
        if(avatar[20] == null)
            avatar[20] = MidletApp.booleanFalse;
        if(!compact) {
            flag2[0] = ((Boolean)avatar[20]).booleanValue();
            newsBox.getBinding().setValue(flag2);
        }
    }

    protected void applyToSlot(Object obj, RecordSet f1) {
        Workspace.writeInputs(f1, (Object[])obj);
    }

    public final TextInput getDisplayField() {
        return displayField;
    }

    /**
     * In the full form all configurable editors are first disabled, then re-enabled where flags[j]
     * is set or j equals primaryIndex or secondaryIndex; with every flag false and primaryIndex 2,
     * only editor 2 stays enabled.
     */
    protected void onAttachItem(Object obj, Task task) {
        if(!compact && fieldIds != null) {
            for(int i = 0; i < fields.length; i++)
                DialogBuilder.setEditorEnabled(fields[i], false, false);

            for(int j = 0; j < fields.length; j++)
                if(flags[j] || j == primaryIndex || j == secondaryIndex)
                    DialogBuilder.setEditorEnabled(fields[j], true, true);

        }
        // In both modes, editors whose hidden entry is false are then detached from the first tab.
        if(fieldIds != null) {
            for(int k = 0; k < fields.length; k++)
                if(!hidden[k])
                    fields[k].detachPeer(getScreen().getTab(til1));

        }
    }

    protected final void replaceValue(Object obj, Object obj1) {
        MidletApp.copyArray((Object[])obj, (Object[])obj1);
    }

    /**
     * true clears the whole record; false nulls slots 11 to 47 and keeps slots 0 to 10.
     */
    protected final void applyFlag(Object obj, boolean flag) {
        if(flag)
            MidletApp.clearArray((Object[])obj);
        else
            for(int i = 11; i < ((Object[])obj).length; i++)
                ((Object[])obj)[i] = null;

    }

    public final void handleMessage(String s) {
    }

    /**
     * Takes exactly l bytes from the stream as the new picture, with a MIME type derived from the
     * name s; l is narrowed to int for the buffer size.
     */
    public final void readFrom(String s, DataInputStream datainputstream, long l) {
        try {
            byte abyte0[] = new byte[(int)l];
            String s1 = MediaUtils.getMimeTypeWithFallback(s, null);
            // readFully blocks until the buffer is full, or throws EOFException if the stream ends
            // first.
            datainputstream.readFully(abyte0);
            avatarPicker.setIcon(DialogBuilder.scaleWithTheme(Icon.fromBytes(abyte0, 0, abyte0.length), (short)12, true));
            ((Object[])getDefaultValue())[19] = null;
            ((Object[])getDefaultValue())[18] = null;
            ((Object[])getDefaultValue())[19] = abyte0;
            ((Object[])getDefaultValue())[18] = s1;
            avatarPicker.setImageData((byte[])((Object[])getDefaultValue())[19]);
            avatarPicker.setMimeType((String)((Object[])getDefaultValue())[18]);
            if(avatarPicker.getOwner() != null)
                avatarPicker.getOwner().setModified(true);
            DialogBuilder.showIfEnabled(avatarPicker);
        }
        catch(Throwable throwable) {
            // Failures from reading or decoding reach the caller with their original type.
            throw rethrow(throwable);
        }
    }

    /**
     * Works like readFrom, but the picture bytes are already in memory.
     */
    public final void handleData(String s, byte abyte0[]) {
        try {
            String s1 = MediaUtils.getMimeTypeWithFallback(s, null);
            avatarPicker.setIcon(DialogBuilder.scaleWithTheme(Icon.fromBytes(abyte0, 0, abyte0.length), (short)12, true));
            ((Object[])getDefaultValue())[19] = null;
            ((Object[])getDefaultValue())[18] = null;
            ((Object[])getDefaultValue())[19] = abyte0;
            ((Object[])getDefaultValue())[18] = s1;
            avatarPicker.setImageData((byte[])((Object[])getDefaultValue())[19]);
            avatarPicker.setMimeType((String)((Object[])getDefaultValue())[18]);
            if(avatarPicker.getOwner() != null)
                avatarPicker.getOwner().setModified(true);
            DialogBuilder.showIfEnabled(avatarPicker);
        }
        catch(Throwable throwable) {
            throw throwable;
        }
    }

    public void updateItems(Vector vector, Vector vector1) {
        // addUnique keeps the more command from appearing twice, and it is added before the base
        // form adds its own items.
        NavigationState.addUnique(DefinitionTable.moreCommand(), vector, vector1);
        super.updateItems(vector, vector1);
    }

    public void onCommand(Command command, Object obj) {
        // Rebuilds the shared main menu; export, import and the addExtraCommands hook appear only
        // with a record store and getHasSecond().
        if(command == DefinitionTable.moreCommand()) {
            MainWindow.getInstance().clearItems();
            if(MidletApp.getInstance().getRecordStore() != null && getHasSecond()) {
                MainWindow.getInstance().addItem(DefinitionTable.exportCommand());
                MainWindow.getInstance().addItem(DefinitionTable.importCommand());
                addExtraCommands();
            }
            MainWindow.getInstance().showMenu(getContext(), this, null, null, DefinitionTable.moreCommand());
        } else if(command == DefinitionTable.choosePictureCommand()) {
            // While the transfer runs, the context can neither close nor save; stateBuffer is
            // cleared to receive the transfer record, and the reply arrives as
            // pictureChosenCommand.
            getContext().setCanClose(false);
            getContext().setCanSave(false);
            MidletApp.clearArray(stateBuffer);
            MidletApp.getInstance().getViewport().startTransfer(getContext().getDisplay(), (short)3, 5, stateBuffer, false, uploadKey, -1, DefinitionTable.pictureChosenCommand(), this, false, false);
        } else if(command == DefinitionTable.pictureChosenCommand()) {
            // The reply follows the stateBuffer layout: slot 6 holds the bytes and slot 2 the MIME
            // type.
            Object avatar[] = (Object[])obj;
            ((Object[])getDefaultValue())[19] = avatar[6];
            ((Object[])getDefaultValue())[18] = avatar[2];
            avatarPicker.setImage((byte[])((Object[])getDefaultValue())[19], (String)((Object[])getDefaultValue())[18]);
            if(avatarPicker.getOwner() != null)
                avatarPicker.getOwner().setModified(true);
            MidletApp.clearArray(stateBuffer);
        } else if(command == DefinitionTable.savePictureCommand()) {
            // Layout: 0 a zero Integer, 1 a file name built from the MIME type's extension, 2 the
            // MIME type, 3 null, 4 the current time, 5 the byte count, 6 the bytes; a 2048-byte
            // image gives 2048 in slot 5, and no image gives 0.
            MidletApp.clearArray(stateBuffer);
            stateBuffer[1] = "avatar" + MediaUtils.getExtension((String)((Object[])getDefaultValue())[18]);
            stateBuffer[0] = new Integer(0);
            stateBuffer[2] = ((Object[])getDefaultValue())[18];
            stateBuffer[3] = null;
            stateBuffer[4] = new DateTime();
            stateBuffer[6] = ((Object[])getDefaultValue())[19];
            if(stateBuffer[6] != null)
                stateBuffer[5] = new Long(((byte[])stateBuffer[6]).length);
            else
                stateBuffer[5] = new Long(0L);
            MediaUtils.scheduleTask(uploadCommand, getContext().getDisplay(), stateBuffer, false, -1, true, -1);
        } else if(command == DefinitionTable.removePictureCommand()) {
            ((Object[])getDefaultValue())[19] = null;
            avatarPicker.setIcon(hint);
            getContext().removeCommand(DefinitionTable.removePictureCommand());
            avatarPicker.setImageData((byte[])null);
            if(avatarPicker.getOwner() != null)
                avatarPicker.getOwner().setModified(true);
        } else if(command == DefinitionTable.exportCommand()) {
            // Export starts only when validate(true, null) passes; the dispatched event 11 is the
            // case that notifyEvent handles.
            if(validate(true, null))
                getContext().getDispatcher().dispatch((short)11, (short)1, false, getContext().getDisplay(), (short)0, null);
        } else if(command == DefinitionTable.importCommand()) {
            // This form is passed as the callback, and onResult merges what arrives.
            MidletApp.getInstance().getRecordStore().sendQuery(primaryIndex, secondaryIndex, this);
        } else if(command == DefinitionTable.infoCommand())
            DialogBuilder.showOrQueueDialog(getContext().getDisplay(), MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[84], MidletApp.getInstance().getMediaDirectory(0)), null, this, 5, true);
        // The base form sees every command, including those handled above.
        super.onCommand(command, obj);
    }

    public final void onSelect(Component component1) {
        // Copies the picker's current image data and name into slots 19 and 18.
        if(component1 == avatarPicker) {
            Object avatar[] = (Object[])getDefaultValue();
            avatar[19] = avatarPicker.getImageData();
            avatar[18] = avatarPicker.getImageName();
            if(avatarPicker.getOwner() != null)
                avatarPicker.getOwner().setModified(true);
        }
    }

    protected final void detachValue(Object obj) {
        MidletApp.clearArray((Object[])obj);
    }

    /**
     * 48 slots: 11 bio, 12 title, 13 country, 14 display, 15 and 16 the public and email flags, 17
     * textHolder text, 18 MIME type, 19 image bytes, 20 news flag, 21 link, 22 to 32 rowFieldsA,
     * 33 to 46 rowFieldsB, 47 notes.
     */
    protected final Object createDefaultValue() {
        return new Object[48];
    }

    public final void onResult(Object res[]) {
        Object avatar[] = (Object[])getDefaultValue();
        // Only non-null reply entries overwrite the record, so slots the reply leaves null keep
        // their current values.
        for(int i = 0; i < res.length; i++)
            if(res[i] != null)
                avatar[i] = res[i];

        // Fill the selected slots from the first available alternative entry
        if(primaryIndex != -1 && avatar[primaryIndex] == null)
            if(avatar[32] != null) {
                // Slot 32 is rowFieldsA[10] and slot 43 is rowFieldsB[10]; for example,
                // primaryIndex 5 with slots 5 and 32 empty takes the value of slot 43.
                avatar[primaryIndex] = avatar[32];
            } else
            if(avatar[43] != null)
                avatar[primaryIndex] = avatar[43];
        // Same fallback for secondaryIndex, from slot 28 (rowFieldsA[6]) and then slot 39
        // (rowFieldsB[6]).
        if(secondaryIndex != -1 && avatar[secondaryIndex] == null)
            if(avatar[28] != null)
                avatar[secondaryIndex] = avatar[28];
            else
            if(avatar[39] != null)
                avatar[secondaryIndex] = avatar[39];
        applyValue(avatar);
        // The fields show the loaded data, or saving reads their empty texts back.
        refreshState(false);
        // The loaded record counts as the saved state, so the form starts unmodified.
        setModified(false);
    }

    /**
     * Must be called before onEnter; the five arrays are parallel, one entry per configurable
     * editor, and onEnter, onAttachItem, applyValue, clearValue and dispose read them.
     */
    public final void setFieldConfig(short ai[], short ai1[], int ai2[], boolean aflag[], boolean aflag1[]) {
        fieldIds = ai;
        fieldDefaults = ai1;
        fieldKeys = ai2;
        flags = aflag;
        hidden = aflag1;
    }

    public final boolean[] getFlags() {
        return flags;
    }

    public final TextInput[] getFields() {
        return fields;
    }

    public final boolean[] getHidden() {
        return hidden;
    }

    /**
     * Null in compact mode, where the option groups are never built.
     */
    public final OptionGroup getEmailBox() {
        return emailBox;
    }

    /**
     * Hook for subclasses to add menu items after export and import in the more menu.
     */
    public void addExtraCommands() {
    }

    public boolean isItemEnabled(Command command) {
        // The more command stays enabled even when the base form would disable it.
        return super.isItemEnabled(command) || command == DefinitionTable.moreCommand();
    }

    public void onRefresh() {
        super.onRefresh();
        // The more command is shown only in the full form with a record store and getHasSecond().
        if(!compact && MidletApp.getInstance().getRecordStore() != null && getHasSecond())
            getContext().addCommand(DefinitionTable.moreCommand(), 3);
    }

    /**
     * Adds the info, choose-picture and save-picture items to the main menu when their conditions
     * hold, then always returns true.
     */
    public final boolean isEnabled() {
        if(MidletApp.getInstance().getRecordStore() != null && getHasSecond())
            MainWindow.getInstance().addItem(DefinitionTable.infoCommand());
        if(uploadKey != null && MediaUtils.hasActiveSession())
            MainWindow.getInstance().addItem(DefinitionTable.choosePictureCommand());
        if(((Object[])getDefaultValue())[19] != null)
            MainWindow.getInstance().addItem(DefinitionTable.savePictureCommand());
        return true;
    }

    public final boolean hasChanges() {
        boolean changed = super.hasChanges();
        // Parsed as (!changed && owner != null) ? owner.isModified() : changed, so the picker
        // owner's flag is used only when the base form reports no change.
        return !changed && avatarPicker.getOwner() != null ? avatarPicker.getOwner().isModified() : changed;
    }

    /**
     * Expects onEnter to have run, since the editors are disposed without null checks; the option
     * groups are released only in the full form, where they exist, and the base dispose runs last.
     */
    public void dispose(Task task) {
        hint = null;
        rootPanel = null;
        if(fieldIds != null) {
            for(int i = 0; i < fields.length; i++) {
                fields[i].dispose();
                fields[i] = null;
            }

        }
        fieldDefaults = null;
        fields = null;
        if(stateBuffer != null)
            MidletApp.clearArray(stateBuffer);
        stateBuffer = null;
        countryField.dispose();
        countryField = null;
        avatarPicker.release();
        titleField.dispose();
        bioField.dispose();
        displayField.dispose();
        linkField.dispose();
        notesField.dispose();
        textHolder.dispose();
        avatarPicker = null;
        textHolder = null;
        titleField = null;
        bioField = null;
        displayField = null;
        linkField = null;
        notesField = null;
        int i1;
        for(i1 = 0; i1 < rowFieldsA.length; i1++) {
            rowFieldsA[i1].dispose();
            rowFieldsA[i1] = null;
        }

        for(i1 = 0; i1 < rowFieldsB.length; i1++) {
            rowFieldsB[i1].dispose();
            rowFieldsB[i1] = null;
        }

        rowFieldsA = null;
        rowFieldsB = null;
        if(!compact) {
            publicBox.release();
            emailBox.release();
            newsBox.release();
        }
        newsBox = null;
        publicBox = null;
        emailBox = null;
        fieldIds = null;
        fieldKeys = null;
        flags = null;
        hidden = null;
        super.dispose(task);
    }

    /**
     * Copies the editors back into the record; in compact mode slots 15, 16 and 20 keep whatever
     * they held.
     */
    protected final void clearValue(Object obj) {
        Object avatar[] = (Object[])obj;
        if(fieldIds != null) {
            for(int i = 0; i < fields.length; i++) {
                String datum = (String)fields[i].getBinding().getValue();
                VCardRecords.setString(avatar, fieldKeys[i], datum);
            }

        }
        avatar[12] = (String)titleField.getBinding().getValue();
        avatar[11] = (String)bioField.getBinding().getValue();
        avatar[14] = (String)displayField.getBinding().getValue();
        avatar[21] = (String)linkField.getBinding().getValue();
        avatar[47] = (String)notesField.getBinding().getValue();
        avatar[17] = textHolder.getText();
        for(int j = 0; j < rowFieldsA.length; j++)
            avatar[j + 22] = (String)rowFieldsA[j].getBinding().getValue();

        avatar[13] = (String)countryField.getBinding().getValue();
        for(int k = 0; k < rowFieldsB.length; k++)
            avatar[k + 33] = (String)rowFieldsB[k].getBinding().getValue();

        if(!compact) {
            // Each option group's value is a boolean array, and its first entry is boxed into the
            // slot.
            avatar[15] = new Boolean(((boolean[])publicBox.getBinding().getValue())[0]);
            avatar[16] = new Boolean(((boolean[])emailBox.getBinding().getValue())[0]);
            avatar[20] = new Boolean(((boolean[])newsBox.getBinding().getValue())[0]);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * fieldIds, fieldDefaults and fieldKeys are set together by setFieldConfig; fieldKeys[i] is
     * the VCardRecords key for editor i.
     */
    private short fieldIds[];

    private short fieldDefaults[];

    private int fieldKeys[];

    /**
     * Seven-slot transfer record shared by the choose-picture and save-picture commands; the save
     * branch of onCommand shows its layout.
     */
    private Object stateBuffer[] = new Object[7];


    /** The bound fields, which the base form validates and compares. */
    private Vector getItemList() {
        return super.getItems();
    }

}
