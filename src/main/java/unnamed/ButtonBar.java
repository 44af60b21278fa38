/*
 * Keeps a bar of icon buttons as rows of Object[4]: the widget in slot 0, the event id, the icon
 * and a selected flag. Buttons are first added as rows, and layoutButtons then turns each row into
 * a widget and writes it to slot 0. onItem and setButtonSelected find rows afterwards. A tap on a
 * selected button reaches the listener as an ActionEvent carrying that row's id.
 */
package unnamed;

import java.util.Vector;

public final class ButtonBar extends Panel implements ItemListener {
    /**
     * Column indexes into each row; the widget column is written as a literal 0.
     */
    private static short COL_KEY = 0;
    private static short COL_ID = 1;
    private static short COL_ITEM = 2;
    private static short COL_SELECTED = 3;
    private ErrorHandler listener;
    private Vector buttons = new Vector();

    public ButtonBar() {
        super.setFocusable(false);
        super.setEnabled(false);
        super.setVisible(false);
        super.setName("Custom_ButtonBar");
        DialogBuilder.resetBackgroundIfHidden(this, ThemeConfig.isFlatLayout());
    }

    public final void clear() {
        for(int i = 0; i < this.buttons.size(); ++i) {
            MidletApp.clearArray((Object[])((Object[])this.buttons.elementAt(i)));
        }

        this.buttons.removeAllElements();
        this.buttons = null;
        this.listener = null;
    }

    @Override
    public final void onItem(Event item) {
        try {
            for(int i = 0; i < this.buttons.size(); ++i) {
                // Rows are matched by widget identity, so only widgets made by layoutButtons can
                // match, and the first match ends the loop.
                if (((Object[])((Object[])this.buttons.elementAt(i)))[0] == item) {
                    if ((Boolean)((Object[])((Object[])this.buttons.elementAt(i)))[COL_SELECTED]) {
                        this.listener.handleEvent(new ActionEvent((Short)((Object[])((Object[])this.buttons.elementAt(i)))[COL_ID]));
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // An error thrown by the listener goes to an error dialog instead of leaving the tap
            // handler.
            AlertDialog.showError((Throwable)e, (String)null);
        }

    }

    public final void setListener(ErrorHandler listener) {
        this.listener = listener;
    }

    public final void addButton(short textId, short event) {
        this.buttons.addElement(new Object[]{null, new Short(event), ResourceManager.getImage(textId, (short)4, false), MidletApp.booleanTrue});
    }

    /**
     * Needs layoutButtons to have run, since it shows or hides the widget in slot 0. The flag it
     * stores is what onItem checks, and an unknown id changes nothing.
     */
    public final void setButtonSelected(short event, boolean value) {
        for(int i = 0; i < this.buttons.size(); ++i) {
            if ((Short)((Object[])((Object[])this.buttons.elementAt(i)))[COL_ID] == event) {
                ((Event)((Object[])((Object[])this.buttons.elementAt(i)))[0]).setVisible(value);
                if (value) {
                    ((Object[])((Object[])this.buttons.elementAt(i)))[COL_SELECTED] = MidletApp.booleanTrue;
                } else {
                    ((Object[])((Object[])this.buttons.elementAt(i)))[COL_SELECTED] = MidletApp.booleanFalse;
                }
                break;
            }
        }

    }

    public final void layoutButtons() {
        super.setLayout(new GridLayoutSpec(2, 4));

        for(int i = 0; i < this.buttons.size(); ++i) {
            Object[] button = (Object[])((Object[])this.buttons.elementAt(i));
            AlertButton alert = new AlertButton("", (Icon)button[COL_ITEM]);
            alert.setName("Custom_ButtonBar_ButtonItem");
            // Large layouts get wider margins and borders, and with animation the pressed look
            // reuses the focus look.
            if (ThemeConfig.isLargeLayout()) {
                DialogBuilder.setMargins(alert, 6, 6, 1, 1);
                DialogBuilder.setBorderRect(alert, 4, 4, 1, 1);
                if (ThemeConfig.isAnimated()) {
                    alert.setPressedStyle(alert.getFocusStyle());
                }
            } else {
                DialogBuilder.setMargins(alert, 4, 4, 1, 1);
                DialogBuilder.setBorderRect(alert, 2, 2, 1, 1);
            }

            DialogBuilder.setAllSpacing(alert, 4);
            super.add(alert);
            alert.registerSelf();
            alert.setListener(this);
            button[0] = alert;
        }

    }
}
