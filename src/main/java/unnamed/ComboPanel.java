/*
 * Wraps a PanedListView page and, when the configured mode is 2, puts a StandardListForm combo box
 * over it that shares the list's model. Most page callbacks pass straight to the wrapped list.
 * onPause does nothing, allowsBack answers false, and onState keeps the combo's events for itself.
 * A pick in the combo comes back through onState to selectItem, which stores the choice's name in
 * the settings and selects it. The TransferView methods at the end forward to the panel's own
 * callbacks, so both sets of names reach the same code.
 */
package unnamed;

import java.util.Vector;

public final class ComboPanel extends Panel implements StateListener, TransferView
{

    /**
     * Set once by the constructor and added in Center; every delegating method forwards to it.
     */
    private PanedListView host;

    /** The list shown under the combo. */
    public final PanedListView getSelectedView()
    {
        return host;
    }
    /**
     * Stays null until buildCombo runs, so setComboVisible and getFocusComponent rely on
     * buildCombo having been called first.
     */
    private StandardListForm comboBox;

    public ComboPanel(PanedListView host)
    {
        this.host = host;
        // BorderLayout lets setComboVisible put the combo in North while the list keeps Center.
        super.setLayout(new BorderLayout());
        super.setScrollable(false);

        // The combo is built before the list is added and placed only after it, because
        // setComboVisible attaches the combo to the list.
        if (this.host.getHost2().getConfig().getMode().intValue() == 2)
        {
            buildCombo();
        }

        super.setSelectable(false);
        super.setFocusable(false);

        super.add("Center", this.host);

        if (this.host.getHost2().getConfig().getMode().intValue() == 2)
        {
            setComboVisible(false);
        }
    }

    /**
     * The combo box over the list in mode 2. The constructor builds it when the page is made in
     * that mode; a page made before the mode is chosen (GameRoot.setModeCode) gets it then.
     */
    public final void buildCombo()
    {
        // The combo and the list share one model: the model is made editable and sortable, and the
        // non-editable combo becomes its item view. With this panel as the submit listener, picks
        // come back to onState.
        comboBox = new StandardListForm(this.host.getHost2(), false, false);

        comboBox.setSubmitListener((StateListener) this);

        
        host.getModel().setEditable(true);
        comboBox.setTitle(this.host.getHost2().getStore().getSettings().getValue());
        comboBox.setEditable(false);
        host.getModel().setSortable(true);
        host.getModel().setItemView(comboBox);
        comboBox.setModel(host.getModel());
        comboBox.setRootItem(this.host.getHost2().getDefaultItem());
        comboBox.registerListeners();
        DialogBuilder.applyNamedStyle(comboBox, "Custom_Form_InputControl_ComboBox");

        // Both margin rules can apply in turn. On a small, non-simple layout, side 2 is set to 1
        // and then side 0 as well, and Config.applyInsets runs last on the insets.
        if (!ThemeConfig.isLargeLayout())
        {
            comboBox.getInsets().setMargin(2, 1);
            comboBox.getMargins().setMargin(2, 1);
        }

        if (!Config.simpleLayout)
        {
            comboBox.getInsets().setMargin(0, 1);
            comboBox.getMargins().setMargin(0, 1);
        }

        Config.applyInsets(comboBox.getInsets(), true, false);
    }

    @Override
    public final void init()
    {
        host.init();
    }

    public final void isFeatureEnabled()
    {
        host.isFeatureEnabled();
    }

    @Override
    public final void onPause()
    {
    }

    @Override
    public final boolean allowsBack()
    {
        return false;
    }

    /**
     * value must be a Choice. A wrong type throws ClassCastException, which the catch logs like
     * any other failure. The name is written only when it differs from the saved value: saved "A"
     * and a pick of "B" calls setValue("B", true), while a pick of "A" skips it.
     */
    public final void selectItem(Object value)
    {
        try
        {
            if (!host.getHost2().getStore().getSettings().getSavedValue().equals(((Choice) value).getName()))
            {
                host.getHost2().getStore().getSettings().setValue(((Choice) value).getName(), true);
            }

            host.getHost2().selectChoice((Choice) value, true);

            DialogBuilder.showIfEnabled(host);
        }
        catch (Exception ex)
        {
            MidletApp.logError(ex);
        }
    }

    @Override
    public final void onState(ActionSource source)
    {
        
        // Identity comparison separates the combo's own events from those of the list and its
        // parts, which go to the list.
        if (source == comboBox)
        {
            selectItem(source.getValue());
        }
        else
        {
            host.onState(source);
        }
    }

    @Override
    public final void onDestroy()
    {
        host.onDestroy();
    }

    @Override
    public final Component getHandler()
    {
        return host.getHandler();
    }

    @Override
    public final void onDetach()
    {
        host.onDetach();
    }

    @Override
    public final void onLeave()
    {
        host.onLeave();
    }

    @Override
    public final void buildToolbar()
    {
        host.buildToolbar();
    }

    @Override
    public final void onExit()
    {
        host.onExit();
        // After the list has exited, the combo's placement is worked out again from the store's
        // visibility.
        if (host.getHost2().getConfig().getMode().intValue() == 2)
        {
            setComboVisible(false);
        }
    }

    @Override
    public final void addCommands(Vector menuBuilder, Vector listener)
    {
        host.addCommands(menuBuilder, listener);
    }

    @Override
    public final void handleCommand(Command command, Object parent)
    {
        host.handleCommand(command, parent);
    }

    @Override
    public final void onRelease(ActionSource source, int first, int second)
    {
        host.onRelease(source, first, second);
    }

    /**
     * The argument does not decide visibility: the store's isVisible does. visible only decides
     * whether the settings are saved when the combo is shown.
     */
    public final void setComboVisible(boolean visible)
    {
        // Removing first keeps repeated calls from adding the combo twice.
        super.remove(comboBox);

        if (host.getHost2().getStore().isVisible())
        {
            super.add("North", comboBox);

            if (visible)
            {
                host.getHost2().getStore().getSettings().save();
            }

            comboBox.setTopComponent(host);

            host.attachChild(comboBox);
        }
        else
        {
            // When hidden, the combo and the list are unlinked both ways and the combo's visible
            // state is reset to 0.
            comboBox.setTopComponent((Component) null);

            host.attachChild((Component) null);

            comboBox.setVisibleState(0);
        }

        // Marks the panel for a new layout pass so that adding or removing the combo takes effect.
        super.setLayoutDirty(true);
    }

    @Override
    public final boolean acceptsDrop(Object destination, boolean during)
    {
        return host.acceptsDrop(destination, during);
    }

    @Override
    public final void open(Object source)
    {
        host.open(source);
    }

    @Override
    public final boolean supports(Command perform)
    {
        return host.supports(perform);
    }


    /**
     * The group box over the list (getComboBox), as the roster model fills it with its groups;
     * null unless the account is in mode 2.
     */
    public final StandardListForm getListModel()
    {
        return comboBox;
    }

    public final StandardListForm getComboBox()
    {
        return comboBox;
    }

    @Override
    public final Component getFocusComponent()
    {
        // While the store is visible the combo takes focus; otherwise the panel's default focus
        // applies.
        return host.getHost2().getStore().isVisible() ? comboBox : super.getFocusComponent();
    }

    // The page callbacks of TransferView, under the names this panel declares them by.

    public final void isSendAllowed()
    {
        isFeatureEnabled();
    }

    public final void refreshSessionTitle()
    {
        buildToolbar();
    }

    public final void onShown()
    {
        onPause();
    }

    public final void onSelected()
    {
        init();
    }

    public final void onDeselected()
    {
        onExit();
    }

    public final void onClosing()
    {
        onLeave();
    }

    public final void onSuspend()
    {
        onDestroy();
    }

    public final void onRestore()
    {
        onDetach();
    }

    /**
     * Always false, because allowsBack returns a constant.
     */
    public final boolean detachSession()
    {
        return allowsBack();
    }

    public final Component getContentView()
    {
        return getHandler();
    }

    public final void updateLists(Vector primaryMenu, Vector secondaryMenu)
    {
        addCommands(primaryMenu, secondaryMenu);
    }

    public final boolean applyFlag(Object value, boolean flag)
    {
        return acceptsDrop(value, flag);
    }

    public final void removeItem(Object value)
    {
        open(value);
    }

    public final boolean handlesCommand(Command command)
    {
        return supports(command);
    }

    public final void onMove(ActionSource source, int first, int second)
    {
        onRelease(source, first, second);
    }
}
