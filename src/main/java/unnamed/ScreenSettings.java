package unnamed;

import java.util.Vector;

/**
 * Combo box: a list that shows only its selected row. Fire or a tap opens a popup dialog with all
 * the rows; choosing one there selects it in the combo box and fires the combo box, whose action
 * listeners then hear an event with the combo box as source.
 */
public class ScreenSettings extends ActionSource {
    private Vector actionListeners;
    private Component label;
    private boolean fillEnabled = true;
    private AlertBase popup;
    private ActionSource popupList;

    public ScreenSettings() {
        super();
        super.setStyleName("ComboBox");
    }

    // ------------------------------------------------------------ model and look

    public final int getSize() {
        return super.getCount();
    }

    /** The selected row, under the name the list fields use. */
    public final Object getSelectedValue() {
        return super.getSelectedItem();
    }

    /** The view the selected row is painted with. */
    public final Object getActiveWidget() {
        return super.getView();
    }

    /** The component that names the combo box, such as the caption beside it. */
    public final void setLabel(Component label) {
        this.label = label;
    }

    public final Component getLabelComponent() {
        return this.label;
    }

    public final void setBorderPainted(boolean painted) {
        super.setPaintBorder(painted);
    }

    /** Whether the combo box takes the whole width it is given. */
    public final void setFillEnabled(boolean fill) {
        this.fillEnabled = fill;
        super.setShouldCalcPreferredSize(true);
    }

    public final boolean isFillEnabled() {
        return this.fillEnabled;
    }

    // ------------------------------------------------------------ listeners

    public final void addActionListener(ErrorHandler l) {
        if (this.actionListeners == null) {
            this.actionListeners = new Vector();
        }
        if (!this.actionListeners.contains(l)) {
            this.actionListeners.addElement(l);
        }
    }

    /** Adds a listener, under the name the list fields use. */
    public final void setErrorHandler(ErrorHandler l) {
        this.addActionListener(l);
    }

    public final void removeActionListener(ErrorHandler l) {
        if (this.actionListeners != null) {
            this.actionListeners.removeElement(l);
        }
    }

    /**
     * The combo box fires its own action listeners, after those of the list.
     */
    @Override
    public void fireActionEvent() {
        super.fireActionEvent();
        if (this.actionListeners == null) {
            return;
        }
        ActionEvent.dispatch(this, this.actionListeners);
    }

    // ------------------------------------------------------------ popup

    /**
     * The dialog the rows are chosen in; it holds the given list.
     */
    protected AlertBase createAlert(ActionSource list) {
        AlertBase alert = new AlertBase();
        // The list fills the body, which does not scroll: the list scrolls its rows itself.
        alert.getBody().setLayout(new BorderLayout());
        alert.getBody().setScrollableY(false);
        alert.addComponent(list);
        return alert;
    }

    /**
     * Gives the popup its commands: the first (or the only) is the back command.
     */
    protected void addCommands(AlertBase alert, Command[] commands) {
        for (int i = 0; i < commands.length; i++) {
            alert.addCommand(commands[i]);
        }
        if (commands.length > 0) {
            alert.setContent(commands[commands.length - 1]);
        }
    }

    /**
     * Shows the popup packed in the middle of the screen. The choice arrives later through the
     * list, so null is returned.
     */
    protected Command createCommand(AlertBase alert, ActionSource list) {
        return alert.getPanelByName("Center", true);
    }

    /**
     * Opens the popup with all rows, the selected one selected.
     */
    public final void showPopup() {
        if (super.getCount() == 0) {
            return;
        }
        final ScreenSettings combo = this;
        this.popupList = new ActionSource(super.getTable());
        // A row view of type -1 (an embedded field's, a text field's list) is made for the one row
        // on the form and marks no row: the popup takes the standard fields' view, whose bar marks
        // the row the keys select (CellBase.createPanel).
        CellProvider view = super.getView();
        if (view instanceof StandardListItem && ((StandardListItem) view).getType() == -1) {
            view = new StandardListItem(CellBase.TYPE_TABS, false, ThemeConfig.buildIconForKey((short) 46), "Custom_StandardList_Item", false);
            ((StandardListItem) view).setTextSize(ThemeConfig.hintTextSize);
        }
        this.popupList.setView(view);
        this.popupList.setSelectedIndex(super.getSelectedIndex());
        this.popup = this.createAlert(this.popupList);
        this.addCommands(this.popup, new Command[]{DefinitionTable.getBackCommand()});
        this.popupList.addErrorHandler(new ErrorHandler() {
            public void handleEvent(ActionEvent event) {
                combo.onPopupChoice();
            }
        });
        this.popup.setFocused(this.popupList);
        this.createCommand(this.popup, this.popupList);
    }

    private void onPopupChoice() {
        AlertBase dialog = this.popup;
        ActionSource list = this.popupList;
        this.popup = null;
        this.popupList = null;
        if (dialog == null) {
            return;
        }
        dialog.dispose();
        super.setSelectedIndex(list.getSelectedIndex());
        this.fireActionEvent();
    }

    // ------------------------------------------------------------ input

    /**
     * Fire opens the popup; other keys leave the selection alone.
     */
    @Override
    public void onKey(int key) {
        this.onKeyPressed(key);
    }

    /**
     * The press itself; the editable field of a list field (EditableTextField) wraps it to report
     * errors and tell its holder's key listener.
     */
    public void onKeyPressed(int key) {
        if (Config.getInstance().getGameAction(key) == 8) {
            super.setHandled(true);
            this.showPopup();
        } else {
            super.setHandled(false);
        }
    }

    @Override
    public void onResize(int x, int y) {
        super.setHandled(true);
        this.showPopup();
    }

    // ------------------------------------------------------------ size and painting

    /** One row high, as wide as its widest row. */
    @Override
    protected Layout calcPreferredSize() {
        Layout all = super.calcPreferredSize();
        Style style = super.getStyle();
        int rows = Math.max(1, super.getCount());
        int insets = style.getInset(TOP) + style.getInset(BOTTOM);
        int rowHeight = (all.getHeight() - insets) / rows;
        if (super.getCount() == 0) {
            rowHeight = style.getFont().getHeight();
        }
        return new Layout(all.getWidth(), rowHeight + insets);
    }

    /** Paints the selected row only. */
    @Override
    public void paint(Canvas g) {
        int index = super.getSelectedIndex();
        if (index < 0) {
            return;
        }
        int top = super.getTopIndex();
        if (top != index) {
            super.setSelectedIndex(index);
        }
        super.paint(g);
    }
}
