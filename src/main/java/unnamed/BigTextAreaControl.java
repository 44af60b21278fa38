/*
 * Edits one multi-line text held in slot 7 of a 16-slot record array, and can insert emoticon
 * codes at the caret. onEnter builds the text area. applyValue copies slot 7 into it, and
 * clearValue copies the text area's value back into slot 7, so slot 7 is the only slot the editor
 * shows. The insertEmoticon command opens a picker screen with this control as its listener, and
 * the picker's choice comes back through onItem. applyFlag resets slots 0 to 8 of a record to
 * their starting values.
 */
package unnamed;

import java.util.Vector;

public final class BigTextAreaControl extends EntryEditor implements ItemListener
{
    private TextInput textArea;

    public BigTextAreaControl(short id)
    {
        super((short) 0x231, (short) 0x2f04, false, "arccprdef", true, true, true, (short) -1, (short) -1);
    }

    @Override
    protected final void bindSlot(RecordSet slot, Object value)
    {
        Object[] arr = (Object[]) value;
        slot.copyValues(arr);
    }

    @Override
    public final void onEnter(Task t)
    {
        super.onEnter(t);
        // The text area must exist before applyValue, clearValue, onItem or dispose run, since
        // each of them dereferences it without a check.
        textArea = DialogBuilder.createEditorWithForm(this, this, getPanel(), (short) 0x2f05, (short) -1,
                null, 256, 0, 1, true, null, null, null,
                getController());
        ((Renderer) textArea).setSingleLine(false);
        textArea.registerListeners();
        ((Renderer) textArea).setTextStyle(ChatBubbleConfig.getBubbleStyle());
        IconButton ib = ((Renderer) textArea).getButton();
        ib.setDecoration(Registry.getInstance().getStyle("Custom_BigTextArea").getDecoration());
        textArea.setOwner(this);
        getItems().addElement(textArea);
    }

    @Override
    protected final void applyValue(Object value)
    {
        Object[] arr = (Object[]) value;
        textArea.getBinding().setValue(arr[7]);
    }

    @Override
    protected final void applyToSlot(Object value, RecordSet slot)
    {
        Object[] arr = (Object[]) value;
        slot.setValues(arr);
    }

    @Override
    protected final void onAttachItem(Object value, Task t)
    {

    }

    @Override
    protected final void replaceValue(Object current, Object src)
    {
        Object[] arr1 = (Object[]) current;
        Object[] arr2 = (Object[]) src;
        MidletApp.copyArray(arr1, arr2);
    }

    @Override
    protected final void applyFlag(Object value, boolean f)
    {
        // Slot 0 gets the idle state, slot 1 a zero count, slot 2 the current time and slot 3 the
        // default entry. Slots 4 to 8 are cleared, and slots 9 to 15 are left as they were.
        DateTime t = new DateTime();
        Object[] arr = (Object[]) value;

        arr[1] = new Integer(0);
        arr[2] = t;
        arr[3] = MidletApp.defaultEntry;

        arr[4] = arr[4] = null;
        arr[5] = null;
        arr[0] = Attachment.STATE_IDLE;
        arr[6] = null;
        arr[7] = null;
        arr[8] = null;
    }

    @Override
    public final void updateItems(Vector vec, Vector id)
    {
        super.updateItems(vec, id);
        NavigationState.register(CommandIds.insertEmoticon(), vec, id);
    }

    @Override
    public final void onItem(Event e)
    {
        EmoticonSet.init();
        String str = EmoticonSet.getCodeForIcon(e.getValue());
        int pos = textArea.getCaretPosition();
        String text = textArea.getText();

        // A caret on the last character is moved past it, so the code is appended: for a code c,
        // text "hi" with caret 1 gives pos 2 and the result "hi c ". A caret of -1 inserts at the
        // start.
        if (pos == text.length() - 1)
        {
            pos = text.length();
        }

        if (pos == -1)
        {
            pos = 0;
        }

        // The code is padded with a space on each side so it stays apart from the surrounding
        // words.
        String res = text.substring(0, pos) + " " + str + " " + text.substring(pos);
        textArea.setText(res);
    }

    @Override
    public final void onCommand(Command c, Object ctx)
    {
        if (c == CommandIds.insertEmoticon())
        {
            // The picker entry is prepared first so peekEntry can return its form, and this
            // control is set as the form's listener before the swap shows it.
            MidletApp.getInstance().getDisplayListener().prepare((short) 0x234);
            ((SelectorForm) (MidletApp.getInstance().getDisplayListener().peekEntry((short) 0x234).getContent())).setListener((ItemListener) this);
            ObjectAccess.swapEntriesKeepState(getController().getTypeId(), (short) 0x234);
        }
        else
        {
            super.onCommand(c, ctx);
        }
    }

    @Override
    public final boolean isItemEnabled(Command c)
    {
        // The emoticon command is added to whatever the base editor enables.
        return super.isItemEnabled(c) || c == CommandIds.insertEmoticon();
    }

    @Override
    public final void onRefresh()
    {
        super.onRefresh();
        getController().addItem(CommandIds.insertEmoticon(), 3);
    }

    @Override
    public final void dispose(Task t)
    {
        // The text area is released before the base dispose and the field is nulled, so the
        // control needs another onEnter before it can be used again.
        textArea.dispose();
        textArea = null;
        super.dispose(t);
    }

    @Override
    protected final void clearValue(Object t)
    {
        Object[] arr = (Object[]) t;
        arr[7] = textArea.getBinding().getValue();
    }

    @Override
    protected final void detachValue(Object t)
    {
        Object[] arr = (Object[]) t;
        MidletApp.clearArray(arr);
    }

    @Override
    protected final Object createDefaultValue()
    {
        // Sixteen slots: applyFlag sets slots 0 to 8, and slot 7 carries the text.
        return new Object[15 + 1];
    }

}
