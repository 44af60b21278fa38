/*
 * Shows a bar at the South of a host panel, with a toggle button on the West and a selectable list
 * of commands in the Center. showPanel(true, screen) refills the list from the application host's
 * commands, keeps the screen it was shown for in activeScreen and attaches the bar.
 * showPanel(false, ...) detaches the bar and puts that screen's action button back at South. A
 * picked row is sent as a Command to the current window's focus through onState, while the toggle
 * button sends the "more" command through onItem. The static resetActiveView reaches the same
 * activeScreen through AppHost's handler.
 */
package unnamed;

public final class ButtonBarPanel extends Panel implements ItemListener {

    /**
     * The commands listed in the bar. commandList shows this same list object, so clearing or
     * filling it changes the rows shown.
     */
    private ObjectList commandItems = new ObjectList();
    /**
     * The screen the bar was last shown for. showPanel(true) sets it and showPanel(false) clears
     * it, so null means the bar is not showing for any screen.
     */
    private Transaction activeScreen = null;
    private ListPanel listPanel;
    private Panel hostPanel;
    private Transaction commandList;
    private AlertButton toggleButton;

    public ButtonBarPanel(Panel hostPanel) {
        super.setLayout(new BorderLayout());
        this.listPanel = new ListPanel(true, true, true);
        this.hostPanel = hostPanel;
        this.commandItems = new ObjectList();
        this.commandList = new Transaction((short) 15, (short) -1, (short) -1);
        this.commandList.setItems(this.commandItems);
        this.commandList.setCell(new ListItemRenderer((short) 41, "Custom_Alert_ButtonBar_TabCell", CellBase.TYPE_LIST));
        // Row clicks come back to this panel's onState.
        this.commandList.setClickHandler(this);
        this.commandList.initialize();
        this.commandList.setTask((Task) null);
        DialogBuilder.applyNamedStyle(this.commandList, "Custom_Selector");
        this.commandList.setSelectedRow(1);
        this.toggleButton = Locale2.createButtonFor((short) 1466, this, false, true, true, true, true, false, false);
        this.toggleButton.setToggleMode(true);
        this.toggleButton.getStyle().setMargin(3, 0);
        this.toggleButton.getSelectedStyle().setMargin(3, 0);
        this.toggleButton.getDisabledStyle().setMargin(3, 0);
        // The toggle button sits West and the list panel Center in the bar's BorderLayout.
        super.setPanel("West", this.toggleButton);
        super.setPanel("Center", this.listPanel);
        // Only the tabbed skin restyles the list and the bar with the tab cell style, on top of
        // the "Custom_Selector" style applied above.
        if(SkinConfig.getSkinType().intValue() == SkinConfig.tabbedSkinType.intValue()) {
            DialogBuilder.applyNamedStyle(this.commandList, "Custom_Alert_ButtonBar_TabCell");
            DialogBuilder.applyNamedStyle((Component) this, "Custom_Alert_ButtonBar_TabCell");
        }

    }

    public static void resetActiveView() {
        // Does nothing when no handler is set or its bar is not showing for a screen, so it can be
        // called on every screen swap.
        if(AppHost.getInstance().getHandler() != null && AppHost.getInstance().getHandler().activeScreen != null) {
            AppHost.getInstance().getHandler().activeScreen.setSelected(false);
        }

    }

    /** Run on every screen swap: the bar's screen loses its selection (resetActiveView). */
    public static void clearSelection() {
        resetActiveView();
    }

    @Override
    public final void onItem(Event item) {
        // The toggle button does not act itself: it hands the "more" command to the current
        // window's focus.
        AppHost.getInstance().getCurrent().getFocus().onCommand(FocusStates.moreCommand(), null);
    }

    @Override
    public final void paint( Canvas canvas) {
        // The line is drawn after the normal painting so it lies over it, along the top edge from
        // x to x + width at y.
        super.paint(canvas);
        int color = StyleRegistry.getInstance().getStyleEntry("Custom_StandardList_Item_TopLine_Border_1").getColor();
        int x = super.getX();
        int y = super.getY();
        int width = super.getWidth();
        canvas.setColor(color);
        canvas.drawLine(x, y, x + width, y);
    }

    @Override
    public final void onState( ActionSource source){
        // A pick with no current window or focus is dropped. Otherwise the row's data is taken as
        // the Command to run.
        if(AppHost.getInstance().getCurrent() != null && AppHost.getInstance().getCurrent().getFocus() != null) {
            AppHost.getInstance().getCurrent().getFocus().onCommand((Command) source.getData(), null);
        }

    }

    public final void showPanel(boolean visible, Transaction screen){
        if(visible) {
            this.activeScreen = screen;
            // Detached first so that the setPanel at the end attaches the bar only once, however
            // often it is shown.
            this.hostPanel.removePanel(this);
            this.commandItems.clear();
            // The array is sized by the host's command count and filled in order. A command is
            // listed when the current window's isItemEnabled returns false for it. The primary and
            // secondary commands are not listed; they only set their flags.
            Command[] commands = new Command[AppHost.getInstance().getItemCount()];
            int secondaryFound = 0;
            int primaryFound = 0;

            for(int index = 0; index < commands.length; ++index) {
                commands[index] = AppHost.getInstance().getItemAt(index);
                if(!AppHost.getInstance().getCurrent().isItemEnabled(commands[index])) {
                    if(commands[index] == FocusStates.primaryCommand()) {
                        primaryFound = 1;
                    } else if(commands[index] == FocusStates.secondaryCommand()) {
                        secondaryFound = 1;
                    } else {
                        this.commandItems.add(commands[index]);
                    }
                }
            }

            if(this.commandItems.size() != 0) {
                if(secondaryFound == 1) {
                    this.commandItems.removeItem(FocusStates.secondaryCommand(), 0);
                }

                if(primaryFound == 1) {
                    this.commandItems.removeItem(FocusStates.primaryCommand(), 0);
                }
            }

            // Removed before being set as content again, so the list panel never holds the list
            // twice.
            this.listPanel.removePanel(this.commandList);
            this.listPanel.setContent(this.commandList);
            this.listPanel.setStyleFlags(true, true, false, true);
            DialogBuilder.setBorderRect(this.listPanel, 0, 0, 0, 0);
            DialogBuilder.setMargins(this.listPanel, 0, 0, 0, 0);
            DialogBuilder.setBorderRect(this.commandList, 0, 0, 0, 0);
            DialogBuilder.setMargins(this.commandList, 0, 0, 0, 0);
            DialogBuilder.setBorderRect(this, 0, 0, 0, 0);
            DialogBuilder.setMargins(this, 0, 0, 0, 0);
            DialogBuilder.setBorderRect(this, 0, 0, 0, 0);
            DialogBuilder.setMargins(this, 0, 0, 0, 0);
            DialogBuilder.applyNamedStyleMode(this.commandList, "Custom_Alert_ButtonBar", false);
            // Copied after the named style is applied, so the list panel's normal and selected
            // borders match the list's styled border. Reversing the order would copy the old
            // border.
            this.listPanel.getStyle().setBorder(this.commandList.getStyle().getBorder());
            this.listPanel.getSelectedStyle().setBorder(this.commandList.getStyle().getBorder());
            this.hostPanel.setPanel("South", (Component) this);
        } else {
            this.hostPanel.removePanel(this);
            // Needs activeScreen from an earlier showPanel(true); onCheckModeChanged checks this
            // before hiding.
            AlertButton actionButton = this.activeScreen.getActionButton();
            // The action button goes back only when the button bar setting is on and the host does
            // not already hold it.
            if(actionButton != null && SkinConfig.buttonBarEnabled && !this.hostPanel.containsPanel(actionButton)) {
                this.hostPanel.setPanel("South", actionButton);
            }

            this.activeScreen = null;
        }

        // The host is marked running while the bar is shown and stopped when it is hidden, then
        // everything is redrawn.
        AppHost.getInstance().setRunning(visible);
        AppHost.getInstance().refreshAll();
    }

    public final boolean isAttached() {
        // The bar counts as attached while it is one of the host's panels.
        return this.hostPanel.indexOfPanel(this) != -1;
    }

    /** As the window's command filter: the bar filters while it is shown on its host. */
    @Override
    public final boolean isActive() {
        return this.isAttached();
    }

    /** As the window's command filter: whether the bar lists the command (containsItem). */
    public final boolean contains(Command command) {
        return this.containsItem(command);
    }

    public final boolean containsItem( Command command){
        boolean found = false;
        int index = 0;

        // Compares by identity, not equals, and returns false for an empty list.
        while(index < this.commandItems.size()) {
            if(command != this.commandItems.get(index)) {
                ++index;
            } else {
                found = true;
                break;
            }
        }

        return found;
    }

    /** A list entering check mode shows the bar with the screen's commands; leaving it hides it. */
    public final void onCheckModeChanged(boolean checkMode, Transaction screen) {
        // Hiding needs the screen the bar was shown for, so a bar never shown stays hidden.
        if(checkMode || this.activeScreen != null) {
            this.showPanel(checkMode, screen);
        }
    }

}
