/*
 * Builds a status bar from two areas that layoutPanels stacks in North and Center. The header
 * holds a side label and a row of account slots between two line icons; the main area holds the
 * command buttons and an optional details button. Commands gathered in listeners become buttons
 * only when rebuildItems runs, and rebuildItems then calls updateSlots. updateSlots has a one-time
 * part, guarded by dataLoaded, that decides which account slots appear, and a part that runs on
 * every call and refreshes their counts. markDataStale, reset, setRoaming and setSecure clear
 * dataLoaded so that the one-time part runs again.
 */
package unnamed;

import java.util.Vector;

public final class StatusPanel2 extends Panel implements ItemListener
{
    /**
     * Assigned nowhere else in this class, so createSlot always takes its compact branch.
     */
    private boolean compact = true;
    /**
     * Changed only through setDetailsShown and applyDetailsShown, and only when canShowDetails is
     * true; layoutPanels reads it.
     */
    private boolean detailsShown = false;
    /**
     * While true, updateSlots skips choosing and ordering the slots and only refreshes their
     * counts.
     */
    private boolean dataLoaded = false;

    /**
     * The panel tree: sidePanel holds customLabel and centerPanel holds the slots, both inside
     * headerPanel; westPanel holds westSlot (the command buttons) and actionButton, inside
     * mainPanel.
     */
    private Panel sidePanel;
    private Panel centerPanel;
    private Panel headerPanel;
    private Panel westSlot;
    private Panel mainPanel;

    private MenuItem customLabel;
    private Panel westPanel;

    /**
     * Each slot is created only if its EmtlManager accessor was non-null at construction.
     * updateSlots expects the same accessor to be non-null again before it touches the slot.
     * extraLabel is created later, in updateSlots.
     */
    private PopupMenuItem slotOne;
    private PopupMenuItem slotTwo;
    private PopupMenuItem slotThree;
    private PopupMenuItem slotFour;
    private PopupMenuItem extraLabel;

    private AlertButton actionButton;
    /**
     * Holds any objects added through addListener; rebuildItems turns only the ImageSlot entries
     * into buttons.
     */
    private Vector listeners;
    /** Cleared while the window shows a container; see setAvailable. */
    private boolean available = true;
    /** The counts last reported through setUnreadCount and setEventCount. */
    private int unreadCount;
    private int eventCount;

    private MenuItem topLine;
    private MenuItem bottomLine;


    public StatusPanel2()
    {
        super.setLayout(new BorderLayout());

        sidePanel = new Panel(new BorderLayout());

        centerPanel = new Panel();

        Style spacing = centerPanel.getSpacing();

        // Side 3 of the padding grows by one over its current value rather than being set to a
        // fixed amount.
        spacing.setPadding(3, (spacing.getPadding(3) + 1));

        LayoutConfig build = new LayoutConfig();
        build.setFill(false);

        build.setGap(3);

        centerPanel.setLayoutConfig(build);

        headerPanel = new Panel();
        headerPanel.setLayout(new BorderLayout());
        headerPanel.add("East", centerPanel);
        // For side 2 the last setPadding call is the one that holds, so the header's side 2
        // padding ends at 0.
        headerPanel.getSpacing().setPadding(3, 3);

        headerPanel.getSpacing().setPadding(2, 3);
        headerPanel.getSpacing().setMargin(2, 0);
        headerPanel.getSpacing().setPadding(2, 0);
        centerPanel.getSpacing().setMargin(2, 0);
        centerPanel.getSpacing().setPadding(2, 0);

        FlowLayoutSpec FlowLayoutSpec = new FlowLayoutSpec(1);

        westSlot = new Panel(FlowLayoutSpec);
        mainPanel = new Panel();
        mainPanel.setLayout(new BorderLayout());

        mainPanel.getSpacing().setPadding(3, 3);

        customLabel = new MenuItem();
        customLabel.setEnabled(false);

        customLabel.getSpacing().setUniform(0);
        DialogBuilder.setTextStyleByKey((Component) customLabel, "Custom_TextDetails");

        DialogBuilder.setBorderRect(customLabel, 1, 1, 1, 1);
        DialogBuilder.setMargins(customLabel, 1, 1, 1, 1);

        sidePanel.add("North", customLabel);

        westPanel = new Panel();
        westPanel.setLayout(new BorderLayout());
        westPanel.add("West", westSlot);

        // With rounded corners the command area fills the main panel's Center; otherwise it sits
        // in North.
        if (ThemeConfig.roundedCorners)
        {
            mainPanel.add("Center", westPanel);
        }
        else
        {
            mainPanel.add("North", westPanel);
        }

        if (EmtlManager.getInstance().getPanel() != null)
        {
            slotOne = createSlot();
        }

        if (EmtlManager.getInstance().getNullActionH() != null)
        {
            slotTwo = createSlot();
        }
        
        if (EmtlManager.getInstance().getNullAction() != null)
        {
            slotThree = createSlot();
        }

        if (EmtlManager.getInstance().getNullActionI() != null)
        { 
            slotFour = createSlot();
        }

        
        // The two line slots are appended first, so the account slots that updateSlots appends
        // always follow them.
        topLine = createSlot();
        topLine.getSpacing().setMargin(3, 3);
        centerPanel.append(topLine);

        bottomLine = createSlot();
        bottomLine.getSpacing().setMargin(3, 3);
        centerPanel.append(bottomLine);

        // Registering this panel as the listener routes the button's clicks to onItem's first
        // branch.
        actionButton = DialogBuilder.createLabelButton((short) 1685, this);

        // Does nothing unless canShowDetails is true. listeners is still null at this point, but
        // setDetailsShown does not use it.
        setDetailsShown(true);

        listeners = new Vector();

        // initial=true ignores detailsShown and the command area's content, so the first placement
        // depends only on the preference and inlineLabels.
        layoutPanels(true);

        arrangeHeader();
    }


    public static boolean canShowDetails()
    {
        // Both the large layout and the borders setting must be on; if either is off, the details
        // setters do nothing.
        return (ThemeConfig.isLargeLayout()) && (ThemeConfig.bordersEnabled);
    }

    private void layoutPanels(boolean initial)
    {
        // The preference is read on every call, so a changed setting takes effect at the next
        // relayout.
        boolean flag = ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[54], ThemeConfig.primaryToggle);

        // Removing both areas before adding them back keeps repeated calls from stacking
        // duplicates.
        super.remove(mainPanel);
        super.remove(headerPanel);

        if (flag)
        {
            if (initial)
            {
                if (ThemeConfig.inlineLabels)
                {
                    super.add("North", headerPanel);
                    super.add("Center", mainPanel);
                }
                else
                {
                    super.add("North", mainPanel);
                    super.add("Center", headerPanel);
                }
            }
            else
            {
                // collapsed or no content
                if (!detailsShown && (westPanel.indexOf(westSlot) == 1
                        || westPanel.getChildCount() == 0))
                {
                    super.add("North", headerPanel);
                    super.add("Center", mainPanel);
                }
                else
                {
                    if (ThemeConfig.inlineLabels)
                    {
                        super.add("North", headerPanel);
                        super.add("Center", mainPanel);
                    }
                    else
                    {
                        super.add("North", mainPanel);
                        super.add("Center", headerPanel);
                    }
                }
            }
        }
        else
        {
            if (ThemeConfig.inlineLabels)
            {
                super.add("Center", mainPanel);
                super.add("North", headerPanel);
            }
            else
            {
                super.add("North", mainPanel);
                super.add("Center", headerPanel);
            }
        }
    }

    /**
     * Zeroes the spacing and then gives sides 1 and 3 a margin of 4. Since compact is always true,
     * only the first branch is used.
     */
    private PopupMenuItem createSlot()
    {
        PopupMenuItem slot = new PopupMenuItem();

        slot.getSpacing().setUniform(0);

        slot.getSpacing().setPadding(1, 0);
        slot.getSpacing().setPadding(3, 0);

        slot.getSpacing().setMargin(1, 4);
        slot.getSpacing().setMargin(3, 4);

        slot.getSpacing().setPadding(0, 0);
        slot.getSpacing().setPadding(2, 0);
        slot.getSpacing().setMargin(0, 0);
        slot.getSpacing().setMargin(2, 0);

        slot.getSpacing().setGap(ThemeConfig.buildIconForKey((short) 51));

        if (compact)
        {
            if (ThemeConfig.isTitleVisible() && ThemeConfig.getCurrentTheme().intValue() != ThemeConfig.themeAlternate.intValue())
            {
                slot.getSpacing().setColor(0);
            }
            else
            {
                slot.getSpacing().setColor(16777215);
            }

            slot.setSelectedIndex(ChatBubbleConfig.getNotificationLabelWidth());
        }
        else
        {
            slot.getSpacing().setColor(ChatBubbleConfig.getNotificationLabelWidth());
            slot.setSelectedIndex(-1);
        }

        slot.setAlignment(1);

        return slot;
    }

    public final void refreshLabel()
    {
        // Sums the totals of the accounts behind getPanel, getNullActionH and getNullActionI,
        // skipping any that are null. Totals of 10 and 5 give the text "15Ko".
        long value = 0L;

        try
        {

            DialogBuilder.setTextStyleByKey(customLabel, "Custom_DynamicLabel1_Cst");
            
            DialogBuilder.setBorderWidth(customLabel, ChatBubbleConfig.getInset((short) 7));

            // The same preference also decides, in arrangeHeader, whether the side label is placed
            // at all. When it is off, the label text is cleared.
            if (ChatBubbleConfig.getPrefs().getFlag(ChatBubbleConfig.keys[53], MidletApp.mediaEnabled))
            {
                if (EmtlManager.getInstance().getPanel() != null)
                {
                    value += EmtlManager.getInstance().getPanel().getAccount().getTotal();
                }

                if (EmtlManager.getInstance().getNullActionH() != null)
                {
                    value += EmtlManager.getInstance().getNullActionH().getAccount().getTotal();
                }

                if (EmtlManager.getInstance().getNullActionI() != null)
                {
                    value += EmtlManager.getInstance().getNullActionI().getAccount().getTotal();
                }

                customLabel.setText(value + "Ko");

                MenuPanel.getInstance().refresh();
            }
            else
            {
                customLabel.setText(null);
            }
        }
        catch (Exception e)
        {
            MidletApp.logError(e);
        }
    }

    @Override
    public final void onItem(Event event)
    {
        if (event == actionButton)
        {
            // The window's Menu, in either style: the compact style's refresh of a CommandMenuForm
            // cast the screen's controller, which never is one, and the window's own bar's refresh
            // would empty that bar (CommandMenuForm.pruneItems).
            MainWindow.getInstance().acceptsAll((Command) CommandIds.getMenuCommand(), (Vector) null);
        }
        else if (event instanceof AlertButton && ((AlertButton) event).getOwner() != null && MainWindow.getInstance().getCurrent() != null && MainWindow.getInstance().getCurrent().getController() != null)
        {
            // Buttons built by rebuildItems carry an owner, which is passed to the current
            // screen's controller. The click is dropped if the owner, the current screen or its
            // controller is null.
            MainWindow.getInstance().getCurrent().getController().onCommand(((AlertButton) event).getOwner(), null);
        }
    }

    /**
     * Compares by identity, not equals, so only the very object that was added is found.
     */
    public final boolean containsListener(Command command)
    {
        boolean found = false;
        int index = 0;

        while (index < listeners.size())
        {
            if (command == listeners.elementAt(index))
            {
                found = true;
                break;
            }

            ++index;
        }

        return found;
    }

    /**
     * No duplicate check: adding a command twice stores it twice, and removeCommand drops only the
     * first copy.
     */
    public final void addListener(Command command)
    {
        listeners.addElement(command);
    }

    /**
     * The icon is chosen by the current theme. The window is refreshed even when topLine is null.
     */
    public final void setTopLineVisible(boolean visible)
    {
        if (topLine != null)
        {
            if (visible)
            {
                if (ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeAlternate.intValue())
                {
                    topLine.setIcon(ResourceManager.getImage((short) 1542, (short) 0, true));
                }
                else
                {
                    topLine.setIcon(ResourceManager.getImage((short) 1773, (short) 0, true));
                }
            }
            else
            {
                topLine.setIcon((Icon) null);
            }
        }
        
        MainWindow.getInstance().refreshAll();
    }
    
    
    public final void setBottomLineVisible(boolean visible)
    {
        if (bottomLine != null)
        {
            if (visible)
            {
                if (ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeAlternate.intValue())
                {
                    bottomLine.setIcon(ResourceManager.getImage((short) 12822, (short) 0, true));
                }
                else
                {
                    bottomLine.setIcon(ResourceManager.getImage((short) 13356, (short) 0, true));
                }
            }
            else
            {
                bottomLine.setIcon((Icon) null);
            }
        }

        MainWindow.getInstance().refreshAll();
    }

    public final void setLeftPanelVisible(boolean visible)
    {
        // westSlot comes back in Center rather than the West slot used by the constructor, which
        // changes its index within westPanel that layoutPanels tests.
        westPanel.remove(westSlot);

        if (visible)
        {
            westPanel.add("Center", westSlot);
        }

        layoutPanels(false);

        MainWindow.getInstance().refreshAll();

        MainWindow.getInstance().moveToBackground();
    }

    /**
     * Same as applyDetailsShown, but also resets the window's toolbar. When canShowDetails is
     * false, both leave detailsShown unchanged.
     */
    public final void setDetailsShown(boolean shown)
    {
        if (canShowDetails())
        {
            this.detailsShown = shown;
            
            westPanel.remove(actionButton);

            if (shown)
            {
                westPanel.add("East", actionButton);
            }

            layoutPanels(false);
            
            MainWindow.getInstance().getToolbar().reset();
        }
    }
    
    /**
     * Unlike setDetailsShown, leaves the toolbar untouched.
     */
    public final void applyDetailsShown(boolean shown)
    {
        if (canShowDetails())
        {
            this.detailsShown = shown;
            
            westPanel.remove(actionButton);

            if (shown)
            {
                westPanel.add("East", actionButton);
            }

            layoutPanels(false);
        }
    }
    
 
    
    /**
     * Only clears dataLoaded; the next updateSlots call then redoes the one-time part.
     */
    public final void markDataStale(boolean dirty)
    {
        dataLoaded = false;
    }

    public final void arrangeHeader()
    {
        headerPanel.remove(sidePanel);
        headerPanel.remove(centerPanel);

        // Uses the same preference as refreshLabel. When it is off, the side label is not placed
        // and the gap is set to 0. The cast relies on headerPanel having been given a BorderLayout
        // in the constructor.
        if (ChatBubbleConfig.getPrefs().getFlag(ChatBubbleConfig.keys[53], MidletApp.mediaEnabled))
        {
            headerPanel.add("East", sidePanel);
            headerPanel.add("Center", centerPanel);
        }
        else
        {
            ((BorderLayout) headerPanel.getLayoutManager()).setHgap(0);
            headerPanel.add("Center", centerPanel);
        }

        MainWindow.getInstance().moveToBackground();
    }

    public final void refreshLayout()
    {
        layoutPanels(false);
        MainWindow.getInstance().moveToBackground();
    }

    public final void updateSlots()
    {
        Icon image;
        Icon image2;
        Icon image3;
        
        // Runs once per stale cycle. Each slot gets its two fixed icons plus the account's profile
        // icon, and is removed and then appended again only if flag 6 of its account is set.
        // Removing first keeps a slot from appearing twice. The append order is slotOne (then
        // extraLabel), slotThree, slotTwo, slotFour.
        if (!dataLoaded)
        {
            if (EmtlManager.getInstance().getPanel() != null)
            {
                image = ResourceManager.getImage(EmtlManager.getInstance().getPanel().getAccount().getProfile().getIconKey(), (short)0, true);
                image2 = ResourceManager.getImage((short) 13997, (short)0, true);
                image3 = ResourceManager.getImage((short) 13994, (short)0, true);

                slotOne.setFirstAction(image2);
                slotOne.setSecondAction(image3);
                slotOne.setThirdAction(image);

                centerPanel.remove(slotOne);
                
                if (EmtlManager.getInstance().getPanel().getAccount().getSettings().isSet(EmtlManager.getInstance().getPanel().getAccount().flags[6], ThemeConfig.secondaryToggle))
                {
                    centerPanel.append(slotOne);

                    // extraLabel is created only once, on the first pass where message sync is
                    // enabled and slotOne is shown.
                    if (AbstractMessageSync.enabled && extraLabel == null)
                    {
                        extraLabel = createSlot();
                        extraLabel.setAlignment(0);
                        centerPanel.append(extraLabel);
                    }
                }
            }

            if (EmtlManager.getInstance().getNullAction() != null)
            {

                image = ResourceManager.getImage(EmtlManager.getInstance().getNullAction().getSecondAccount().getProfile().getIconKey(), (short)0, true);
                image2 = ResourceManager.getImage((short) 13997, (short)0, true);
                image3 = ResourceManager.getImage((short) 13994, (short)0, true);
                
                slotThree.setFirstAction(image2);
                slotThree.setSecondAction(image3);
                slotThree.setThirdAction(image);

                centerPanel.remove(slotThree);
                if (EmtlManager.getInstance().getNullAction().getSecondAccount().getSettings().isSet(EmtlManager.getInstance().getNullAction().getSecondAccount().flags[6], ThemeConfig.secondaryToggle))
                {
                    centerPanel.append(slotThree);
                }
            }

            if (EmtlManager.getInstance().getNullActionH() != null)
            {
                image = ResourceManager.getImage(EmtlManager.getInstance().getNullActionH().getAccount().getProfile().getIconKey(), (short)0, true);
                image2 = ResourceManager.getImage((short) 13997, (short)0, true);
                image3 = ResourceManager.getImage((short) 13994, (short)0, true);
                
                slotTwo.setFirstAction(image2);
                slotTwo.setSecondAction(image3);
                slotTwo.setThirdAction(image);

                centerPanel.remove(slotTwo);
                if (EmtlManager.getInstance().getNullActionH().getAccount().getSettings().isSet(EmtlManager.getInstance().getNullActionH().getAccount().flags[6], ThemeConfig.secondaryToggle))
                {
                    centerPanel.append(slotTwo);
                }
            }

            if (EmtlManager.getInstance().getNullActionI() != null)
            {
                image = ResourceManager.getImage(EmtlManager.getInstance().getNullActionI().getAccount().getProfile().getIconKey(), (short)0, true);
                image2 = ResourceManager.getImage((short) 13997, (short)0, true);
                image3 = ResourceManager.getImage((short) 13994, (short)0, true);

                slotFour.setFirstAction(image2);
                slotFour.setSecondAction(image3);
                slotFour.setThirdAction(image);

                centerPanel.remove(slotFour);
                if (EmtlManager.getInstance().getNullActionI().getAccount().getSettings().isSet(EmtlManager.getInstance().getNullActionI().getAccount().flags[6], ThemeConfig.secondaryToggle))
                {
                    centerPanel.append(slotFour);
                }
            }

            dataLoaded = true;
        }

        // Runs on every call. A non-zero total selects action 3 with the total as its text, so a
        // total of 4 gives selectAction(3, "4"). A zero total selects 2 when the account is
        // pending, and 1 otherwise.
        if (EmtlManager.getInstance().getPanel() != null && EmtlManager.getInstance().getPanel().getAccount().getSettings().isSet(EmtlManager.getInstance().getPanel().getAccount().flags[6], ThemeConfig.secondaryToggle))
        {
            if (extraLabel != null && EmtlManager.getInstance().getPanel() != null && EmtlManager.getInstance().getPanel().getAccount() != null)
            {
                // When the profile has a badge, extraLabel shows the unsynced count with an icon
                // chosen by title visibility; a count of 0 clears both icon and text.
                if (EmtlManager.getInstance().getPanel().getAccount().getProfile().getInfo().getBadge() != null)
                {
                    if (EmtlManager.getInstance().getPanel().getAccount().getDialogs().getUnsyncedCount() != 0)
                    {
                        if (ThemeConfig.isTitleVisible())
                        {
                            extraLabel.setIcon(ResourceManager.getImage((short) 14303, (short)0, true));
                        }
                        else
                        {
                            extraLabel.setIcon(ResourceManager.getImage((short) 14304, (short)0, true));
                        }
                        extraLabel.setFirstText("" + EmtlManager.getInstance().getPanel().getAccount().getDialogs().getUnsyncedCount());
                    }
                    else
                    {
                        extraLabel.setIcon((Icon) null);
                        extraLabel.setFirstText((String) null);
                    }
                }
            }

            if (EmtlManager.getInstance().getPanel().getAccount().getTotal() != 0)
            {
                slotOne.selectAction(3, "" + EmtlManager.getInstance().getPanel().getAccount().getTotal());
            }
            else if (EmtlManager.getInstance().getPanel().getAccount().isPending())
            {
                slotOne.selectAction(2, null);
            }
            else
            {
                slotOne.selectAction(1, null);
            }

            slotOne.refresh();
            
            if (extraLabel != null)
            {
                extraLabel.refresh();
            }
            
            // Only the getPanel account's branch refreshes, lays out and repaints the slot row;
            // the other branches only change their slot's selected action.
            centerPanel.setLayoutDirty(true);
            
            centerPanel.repaint();

            MainWindow.getInstance().moveToBackground();
        }

        if (EmtlManager.getInstance().getNullAction() != null && EmtlManager.getInstance().getNullAction().getSecondAccount().getSettings().isSet(EmtlManager.getInstance().getNullAction().getSecondAccount().flags[6], ThemeConfig.secondaryToggle))
        {
            if (EmtlManager.getInstance().getNullAction().getSecondAccount().getTotal() != 0)
            {
                slotThree.selectAction(3, "" + EmtlManager.getInstance().getNullAction().getSecondAccount().getTotal());
            }
            else
            {
                if (EmtlManager.getInstance().getNullAction().getSecondAccount().isPending())
                {
                    slotThree.selectAction(2, null);
                }
                else
                {
                    slotThree.selectAction(1, null);
                }
            }
        }


        // For slotTwo a zero total selects action 2 without a pending test.
        if (EmtlManager.getInstance().getNullActionH() != null && EmtlManager.getInstance().getNullActionH().getAccount().getSettings().isSet(EmtlManager.getInstance().getNullActionH().getAccount().flags[6], ThemeConfig.secondaryToggle))
        {
            if (EmtlManager.getInstance().getNullActionH().getAccount().getTotal() != 0)
            {
                slotTwo.selectAction(3, "" + EmtlManager.getInstance().getNullActionH().getAccount().getTotal());
            }
            else
            {
                slotTwo.selectAction(2, null);
            }
        }

        if (EmtlManager.getInstance().getNullActionI() != null && EmtlManager.getInstance().getNullActionI().getAccount().getSettings().isSet(EmtlManager.getInstance().getNullActionI().getAccount().flags[6], ThemeConfig.secondaryToggle))
        {
            if (EmtlManager.getInstance().getNullActionI().getAccount().getTotal() != 0)
            {
                slotFour.selectAction(3, "" + EmtlManager.getInstance().getNullActionI().getAccount().getTotal());
            }
            else
            {
                if (EmtlManager.getInstance().getNullActionI().getAccount().isPending())
                {
                    slotFour.selectAction(2, null);
                }
                else
                {

                    slotFour.selectAction(1, null);
                }
            }
        }
    }

    /**
     * The live list of commands shown in the status area; changes to it show after rebuildItems.
     */
    public final Vector getListeners()
    {
        return listeners;
    }

    public final void clearListeners()
    {
        listeners.removeAllElements();
    }

    public final void rebuildItems()
    {
        // Buttons are rebuilt from scratch in the order of listeners; entries that are not
        // ImageSlot objects get no button but still count for containsListener.
        westSlot.clear();

        for (int i = 0; i < listeners.size(); ++i)
        {
            if (listeners.elementAt(i) instanceof ImageSlot)
            {
                AlertButton button = DialogBuilder.createButtonFor((ImageSlot) listeners.elementAt(i), this);
                westSlot.append(button);
            }
        }

        MainWindow.getInstance().moveToBackground();
        this.centerPanel.repaint();
        // updateSlots runs last, so the slot counts are current after every rebuild.
        updateSlots();
    }
    
    public final boolean isDetailsShown()
    {
        return detailsShown;
    }

    /**
     * Whether the panel runs expanded, with its details button in the header: the same test as
     * canShowDetails. The main window then shows no input in its title bar.
     */
    public static boolean isExpanded()
    {
        return canShowDetails();
    }

    /** The main window has built its tabs: the command buttons and slots are filled. */
    public final void start()
    {
        rebuildItems();
    }

    /** The application was reset: the commands are dropped and the slots read again. */
    public final void reset()
    {
        // Clearing dataLoaded before the rebuild makes its updateSlots call run the one-time part
        // again.
        clearListeners();
        markDataStale(true);
        rebuildItems();
    }

    /** The slots follow the accounts' state (updateSlots). */
    public final void update()
    {
        updateSlots();
    }

    /**
     * The account's roaming setting (log in on its own on any network) changed: the slots are
     * read again from the accounts and shown.
     */
    public final void setRoaming(boolean roaming)
    {
        markDataStale(true);
        updateSlots();
    }

    /**
     * The account's secure-connection setting changed: the slots are read again and shown.
     */
    public final void setSecure(boolean secure)
    {
        markDataStale(true);
        updateSlots();
    }

    /** Whether command is one of the panel's commands (containsListener). */
    public final boolean hasCommand(Command command)
    {
        return containsListener(command);
    }

    /** A command left the window: its button goes from the panel. */
    public final void removeCommand(Command command)
    {
        // The buttons are rebuilt only when the command was actually found and removed.
        if (listeners.removeElement(command))
        {
            rebuildItems();
        }
    }

    /**
     * Inside a container the panel is not available and stays hidden whatever setShown asks.
     */
    public final void setAvailable(boolean available)
    {
        // Setting it back to true does not show the panel; setShown must be called again.
        this.available = available;
        if (!available)
        {
            setShown(false);
        }
    }

    /** The panel shows when asked to and available; the window is laid out again on a change. */
    public final void setShown(boolean shown)
    {
        // For example, with available false, setShown(true) still gives visible false. The window
        // is refreshed only when visibility actually changes.
        boolean visible = shown && available;
        if (super.isVisible() != visible)
        {
            super.setVisible(visible);
            MainWindow.getInstance().refreshAll();
        }
    }

    /**
     * The module's unread count has changed (the panel as the main window's indicator): the
     * slots, which show the accounts' counts, are brought up to date.
     */
    public final void setUnreadCount(int count)
    {
        // Stored for getUnreadCount; updateSlots draws the slots from the accounts' own totals,
        // not from this value.
        this.unreadCount = count;
        updateSlots();
    }

    /** The module's count of messages waiting to go out has changed (see setUnreadCount). */
    public final void setEventCount(int count)
    {
        this.eventCount = count;
        updateSlots();
    }

    public final int getUnreadCount()
    {
        return unreadCount;
    }

    public final int getEventCount()
    {
        return eventCount;
    }

    /** What the panel shows as when nothing asks otherwise: shown while available. */
    public final boolean isShownByDefault()
    {
        return available;
    }
}
