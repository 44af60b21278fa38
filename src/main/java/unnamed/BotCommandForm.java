/*
 * Edits one record held as an Object[] of 16 slots through a single text editor bound to slot 7.
 * The base panel drives it through hooks: createDefaultValue makes the array, applyFlag fills in
 * defaults, applyValue puts slot 7 into the editor, and clearValue copies the editor's text back
 * into slot 7. bindSlot and applyToSlot move the array to and from a RecordSet. The editor exists
 * only between onEnter and dispose, so the hooks that use it must run in that window.
 */
package unnamed;

public final class BotCommandForm extends AbstractItemPanel implements ItemListener {
    private TextInput inputControl;

    public BotCommandForm(short screenId) {
        super((short) 1029, (short) 12964, false, "xmpp_botcmd", true, true, true, (short) -1, (short) -1);
    }

    @Override
    protected final void bindSlot(RecordSet record, Object value) {
        record.copyValues((Object[]) value);
    }

    @Override
    public final void onEnter(Task task) {
        super.onEnter(task);
        // Built after super.onEnter, because it takes the panel and controller from the base.
        // Adding it to the item list puts it among the form's other items.
        this.inputControl = DialogBuilder.createEditorWithText(this, this, super.getPanel(), (short) 12418, (short) -1, null, 256, 0, 1, false, null, null, super.getController());
        this.inputControl.attachPeer(this);
        super.getItems().addElement(this.inputControl);
    }

    @Override
    protected final void applyValue(Object value) {
        Object[] values = (Object[]) value;
        // Only slot 7 reaches the editor; the other slots stay in the array as they are.
        this.inputControl.getBinding().setValue(values[7]);
    }

    @Override
    protected final void applyToSlot(Object value, RecordSet record) {
        record.setValues((Object[]) value);
    }

    @Override
    protected final void onAttachItem(Object value, Task task) {
    }

    @Override
    protected final void replaceValue(Object source, Object target) {
        MidletApp.copyArray((Object[]) source, (Object[]) target);
    }

    @Override
    protected final void applyFlag(Object value, boolean flag) {
        // Resets a record to its defaults: slot 0 is the idle state, slot 1 is zero, slot 2 is the
        // current time, slot 3 is true, and slots 4 to 8 are null. The flag argument is not read.
        DateTime now = new DateTime();
        Object[] values = (Object[]) value;
        values[1] = new Integer(0);
        values[2] = now;
        values[3] = MidletApp.booleanTrue;
        values[4] = null;
        values[4] = null;
        values[5] = null;
        values[0] = Attachment.STATE_IDLE;
        values[6] = null;
        values[7] = null;
        values[8] = null;
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
    }

    @Override
    public final void dispose(Task task) {
        // After this the field is null, so applyValue or clearValue would throw a
        // NullPointerException until onEnter runs again.
        this.inputControl.dispose();
        this.inputControl = null;
        super.dispose(task);
    }

    /**
     * Despite its name, this copies the editor's current text into slot 7. It is the reverse of
     * applyValue.
     */
    @Override
    protected final void clearValue(Object value) {
        ((Object[]) value)[7] = this.inputControl.getBinding().getValue();
    }

    @Override
    protected final void detachValue(Object value) {
        MidletApp.clearArray((Object[]) value);
    }

    @Override
    protected final Object createDefaultValue() {
        // The array has 16 slots, but this form reads or writes only slots 0 to 8.
        return new Object[16];
    }
}
