/*
 * A title-less screen offering one button per icon in choices. A tap goes to the listener set with
 * setListener, and the screen then calls the base onResume. onEnter builds the buttons and
 * releases the icon array, so it needs choices still set when it runs. onRefresh adds the root
 * state to the controller, hosted by the main window.
 */
package unnamed;

public final class SelectorForm extends GameScreen {
    private Panel content;
    private ItemListener listener2;
    private Icon[] choices;

    public SelectorForm(short entries, short defaultId, Icon[] choices, boolean scrollable) {
        super((short)564, (short)-1, false, true);
        this.choices = choices;
    }

    @Override
    public final void onEnter(Task task) {
        super.setLayout(new BorderLayout());
        super.setTitleBarVisible(false);
        DialogBuilder.applyNamedStyleMode(this, "Custom_Selector_Title", true);
        this.content = new Panel();
        this.content.setLayout(new LayoutConfig());
        DialogBuilder.applyNamedStyleMode(this.content, "Custom_Selector", true);

        // Each icon becomes a borderless, label-less button that reports to this screen, and with
        // animation on, its pressed look reuses the focus look.
        for(int i = 0; i < this.choices.length; ++i) {
            AlertButton alert = new AlertButton("", this.choices[i]);
            alert.getNormalStyle().setBorder((Border)null);
            alert.getNormalStyle().setAlignment(0);
            DialogBuilder.setAllSpacing(alert, 4);
            this.content.add(alert);
            alert.registerSelf();
            alert.setListener(this);
            if (ThemeConfig.isAnimated()) {
                alert.setPressedStyle(alert.getFocusStyle());
            }
        }

        super.add((Object)"Center", this.content);
        // The icons are dropped once placed; onStop clears the reference as well.
        this.choices = null;
        super.setCloseable(false);
    }

    public final void setListener(ItemListener listener) {
        this.listener2 = listener;
    }

    @Override
    public final void onItem(Event item) {
        // Without a listener a tap still reaches onResume.
        if (this.listener2 != null) {
            this.listener2.onItem(item);
        }

        super.onResume();
    }

    @Override
    public final void onCommand(Command command, Object data) {
        // Any command also just resumes, whatever it is.
        super.onResume();
    }

    @Override
    public final void onRefresh() {
        super.getController().addItemWithHost(DefinitionTable.getRootState(), 0, MainWindow.getInstance());
    }

    @Override
    public final void onStop(Task task) {
        this.choices = null;
        super.onStop(task);
    }
}
