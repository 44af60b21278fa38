/*
 * Runs the application's main window as a row of tabs: two fixed hub tabs whose screen ids are
 * mainWidgetId and subWidgetId, plus up to four optional module tabs that onEnter adds only when
 * EmtlManager or Modules supplies them. Each tab keeps a row index and the id of the screen it
 * last showed. switchTab swaps the screen of the row being left for the saved screen of the row
 * being entered, through ObjectAccess. onDrop receives the old and new states and records the new
 * one as its row's saved screen unless switching is set. Menu commands, key presses, tab-bar moves
 * and hub events all end in switchTab or in a swap from a hub to one of its screens. onEnter must
 * run before most other methods, because it builds scroller, tabList and southPanel and assigns
 * the row indices.
 */
package unnamed;

import java.util.Vector;

/**
 * Serves at once as the main window and as the listener for its own tab bar (MoveListener), its
 * hubs' filtering (FilterPredicate) and its commands; getInstance casts the MainWindow instance to
 * this class.
 */
public final class MenuPanel extends MainWindow implements FilterPredicate, MoveListener, ErrorHandler, AppMain
{    
    /**
     * Tab bar with one row per tab, built in onEnter; the order in which rows are added there
     * fixes every index field.
     */
    private MenuBar tabList;
    /**
     * Container holding tabList for the window's south area; it is attached or detached as the
     * preference under resourceKeys[29] and the kind of current screen require.
     */
    private ListPanel southPanel;
    /**
     * Status panel added to the toolbar in onEnter and null before that, so every method that uses
     * it relies on onEnter having run.
     */
    private StatusPanel2 scroller;
    
    /**
     * Row indices of the six tabs. -2 marks a row not yet assigned or a module that is absent; no
     * real row index equals it, so the comparison chains in switchTab, onDrop and onCommand never
     * pick that tab. After onEnter the optional rows come first, then secondIndex, then firstIndex
     * as the last row.
     */
    private int firstIndex;
    private int secondIndex;
    private int thirdIndex;
    private int fourthIndex;
    private int fifthIndex;
    private int sixthIndex;
    
    /**
     * Id of the screen each tab showed last, which switchTab restores when the tab is entered
     * again. They stay -2 until initWidgets sets the two hub tabs and onEnter sets the tabs of the
     * modules present; onDrop then updates them as screens change inside a tab.
     */
    private short firstSavedId;
    private short secondSavedId;
    private short thirdSavedId;
    private short fourthSavedId;
    private short fifthSavedId;
    private short sixthSavedId;
    
    /**
     * True only while switchTab is inside ObjectAccess. onDrop checks it so the switch itself does
     * not overwrite a tab's saved id.
     */
    private boolean switching;
    private boolean flagged;
    
    /**
     * Screen ids of the two hubs, 569 and 574, set in initWidgets; the first and second tabs start
     * on these screens and their commands in onCommand return to them.
     */
    private short mainWidgetId;
    private short subWidgetId;
    
    /**
     * activeId is the screen switchTab last entered, or the one setActiveId set; acceptsAll and
     * onCommand compare it with the saved ids to tell which tab is active. currentIndex is the row
     * shown, -2 until the first switch.
     */
    private short activeId;
    private int currentIndex;
    
    /**
     * Each kind is its own boxed object made with new Short rather than a cached value, so an
     * event must carry these exact constants; a Short of equal value boxed anywhere else matches
     * no branch in handleEvent.
     */
    public static final Short KIND_ZERO = new Short((short)0);
    public static final Short KIND_TWO = new Short((short)2);
    /**
     * handleEvent has an empty branch for this kind, so an event carrying it does nothing.
     */
    private static Short KIND_THREE = new Short((short)3);
    public static final Short KIND_FOUR = new Short((short)4);
    public static final Short KIND_FIVE = new Short((short)5);
    public static final Short KIND_TEN = new Short((short)10);
    
    public static final Short KIND_ELEVEN = new Short((short)11);
    public static final Short KIND_TWELVE = new Short((short)12);
    
    public static final Short KIND_THIRTEEN = new Short((short)13);
    public static final Short KIND_FOURTEEN = new Short((short)14);
    /**
     * Assigned in the static block; code outside this class reaches it only through PAGE_12013.
     */
    private static Short KIND_TWENTY_SIX;
    public static final Short KIND_FIFTEEN;
    public static final Short KIND_SIXTEEN;
    public static final Short KIND_SEVENTEEN;
    public static final Short KIND_EIGHTEEN;
    public static final Short KIND_NINETEEN;
    public static final Short KIND_TWENTY;
    public static final Short KIND_TWENTY_ONE;
    public static final Short KIND_TWENTY_TWO;
    public static final Short KIND_TWENTY_THREE;
    public static final Short KIND_TWENTY_FOUR;
    
    
    static
    {
        KIND_FIFTEEN = new Short((short)15);
        KIND_SIXTEEN = new Short((short)16);
        KIND_SEVENTEEN = new Short((short)17);
        KIND_EIGHTEEN = new Short((short)18);
        KIND_NINETEEN = new Short((short)19);
        KIND_TWENTY = new Short((short)20);
        KIND_TWENTY_ONE = new Short((short)21);
        KIND_TWENTY_TWO = new Short((short)22);
        KIND_TWENTY_THREE= new Short((short)23);
        KIND_TWENTY_FOUR = new Short((short)24);
        new Short((short)25);
        KIND_TWENTY_SIX = new Short((short)26);
        new Short((short)27);
    }
    
    /*
     * The page each hub row hands to handleEvent, named by the row's text id. They are the KIND
     * objects themselves, because handleEvent compares by identity. Declared after the static
     * block so the late-assigned kinds are already set.
     * Settings hub 569: 593 general settings, 13 storage, 11 display options, 609 Dropbox
     * settings, 601 chat bubbles (with the IM module), the optional modules, 5000 map.
     */
    public static final Short PAGE_12010 = KIND_TWO;
    public static final Short PAGE_12011 = KIND_FOUR;
    public static final Short PAGE_12017 = KIND_TWENTY_FOUR;
    public static final Short PAGE_13606 = KIND_TWENTY_THREE;
    public static final Short PAGE_12013 = KIND_TWENTY_SIX;
    public static final Short PAGE_12014 = KIND_TWENTY;
    public static final Short PAGE_13055 = KIND_TWENTY_TWO;
    public static final Short PAGE_12012 = KIND_NINETEEN;
    public static final Short PAGE_5008 = KIND_FIVE;
    /*
     * Tools hub 574: the list screens (567 files, 568 media and the others by their lists), 1021
     * and 30 with the IM module.
     */
    public static final Short PAGE_12024 = KIND_TEN;
    public static final Short PAGE_12028 = KIND_SIXTEEN;
    public static final Short PAGE_12026 = KIND_ELEVEN;
    public static final Short PAGE_12027 = KIND_EIGHTEEN;
    public static final Short PAGE_12029 = KIND_TWELVE;
    public static final Short PAGE_12038 = KIND_THIRTEEN;
    public static final Short PAGE_12039 = KIND_SEVENTEEN;
    public static final Short PAGE_12741 = KIND_FOURTEEN;
    public static final Short PAGE_12025 = KIND_FIFTEEN;
    public static final Short PAGE_12419 = KIND_TWENTY_ONE;
    
    /**
     * Opens the tab at row index, leaving the current one (see switchTab for the flags).
     */
    public final void openPage(int index, boolean open, boolean force_edit, boolean force_add_edit)
    {
        // Uses currentIndex as the row being left, so the screen saved for the tab shown now is
        // the one swapped out.
        this.switchTab(this.currentIndex, index, open, force_edit, force_add_edit);
    }
    
    public MenuPanel()
    {
        super();
        
        // Every saved id and row index starts at -2 so that no row matches before onEnter assigns
        // them; initWidgets overwrites the two hub saved ids straight away.
        firstSavedId = -2;
        secondSavedId = -2;
        thirdSavedId = -2;
        fourthSavedId = -2;
        fifthSavedId = -2;
        sixthSavedId = -2;
        
        firstIndex = -2;
        secondIndex = -2;
        thirdIndex = -2;
        fourthIndex = -2;
        fifthIndex = -2;
        sixthIndex = -2;
        
        switching = false;
        flagged = false;
        currentIndex = -2;
        
        // Passes false because the hub states get this as their filter predicate only later, when
        // onEnter calls initWidgets(true) after the tabs exist.
        this.initWidgets(false);
        // Focus starts on the menu command, the same object getMenuModel returns and onItemChanged
        // queues.
        super.setFocus(Commands.menu());
    }
    
    
    /**
     * Sets the hub ids and resets the two fixed tabs' saved screens to the hubs themselves, so
     * after each call the first and second tabs reopen on their hubs. With b_attach it also
     * fetches or creates both hub states through the display listener and sets this as their
     * filter predicate; their controllers must be Transaction instances, or the cast throws.
     */
    private void initWidgets(final boolean b_attach)
    {
        this.mainWidgetId = 569;
        this.subWidgetId = 574;
        
        if (b_attach)
        {
            ((Transaction)MidletApp.getInstance().getDisplayListener().getOrCreateEntry(this.mainWidgetId).getController()).setFilterPredicate((FilterPredicate)this);
            ((Transaction)MidletApp.getInstance().getDisplayListener().getOrCreateEntry(this.subWidgetId).getController()).setFilterPredicate((FilterPredicate)this);
        }
        
        this.firstSavedId = this.mainWidgetId;
        this.secondSavedId = this.subWidgetId;
    }
    
    
    @Override
    public final void onInit()
    {
        // scroller is created in onEnter, so this must not be reached before onEnter has run.
        this.scroller.refresh();
    }
    
    
    @Override
    protected final void onPrepareLayout()
    {
        // Lays the tab panel out again only when the preference under resourceKeys[29] is on, the
        // same condition under which onEnter attaches it. The resourceKeys[106] preference becomes
        // the first layout flag, and unlike the other layout calls in this class the third flag is
        // true here.
        if (MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[29], MidletApp.booleanTrue))
        {
            boolean b_tab_first =
                    MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[106], MidletApp.booleanTrue);
            this.southPanel.layoutItems(b_tab_first, false, true, false);
        }
    }
    
    
    /**
     * Row of the first fixed tab; after onEnter it is always the last row, equal to secondIndex +
     * 1.
     */
    public final int getFirstIndex()
    {
        return this.firstIndex;
    }
    
    
    /**
     * -2 when EmtlManager supplies no fourth tab panel.
     */
    public final int getFourthIndex()
    {
        return this.fourthIndex;
    }
    
    
    @Override
    public final ImageSlot getMenuModel()
    {
        // The same command object the constructor focuses and acceptsAll handles.
        return Commands.menu();
    }
    
    
    /**
     * -2 when EmtlManager supplies no fifth tab panel.
     */
    public final int getFifthIndex()
    {
        return this.fifthIndex;
    }
    
    
    public final short getMainWidgetId()
    {
        return this.mainWidgetId;
    }
    
    
    public final short getSubWidgetId()
    {
        return this.subWidgetId;
    }
    
    

    /**
     * The main window as the tab panel; null before initOnce has built it.
     */
    public static MenuPanel getInstance()
    {
        return (MenuPanel) MainWindow.getInstance();
    }
    

    public final short getActiveId()
    {
        return this.activeId;
    }
    
    
    public final short getThirdSavedId()
    {
        // Besides onEnter and onDrop, setItemTabId can also change this value.
        return this.thirdSavedId;
    }
    
    
    /**
     * -2 until the first switchTab.
     */
    public final int getCurrentIndex()
    {
        return this.currentIndex;
    }

    /** The tab row shown now (getCurrentIndex), which a screen opened from it keeps as its row. */
    public final int getMenuState()
    {
        return this.currentIndex;
    }
    
    /**
     * The row of the tab shown now; the list screens step from it to the neighbouring tab.
     */
    public final int getTabIndex()
    {
        return this.currentIndex;
    }
    
    /**
     * Id of the state on screen; a list screen is current when this equals its own id.
     */
    public final short getActiveScreenId()
    {
        return this.activeId;
    }
    
    
    public final StatusPanel2 getScroller()
    {
        return this.scroller;
    }
    
    /**
     * The status panel as the indicator of the messaging module's counts; null until onEnter has
     * built it.
     */
    public final StatusPanel2 getIndicator()
    {
        return this.scroller;
    }
    
    
    public final MenuBar getTabList()
    {
        return this.tabList;
    }
    
    
    public final ListPanel getSouthPanel()
    {
        return this.southPanel;
    }
    
    
    /**
     * -2 when Modules supplies no sixth tab module.
     */
    public final int getSixthIndex()
    {
        return this.sixthIndex;
    }
    
    
    public final short getFirstSavedId()
    {
        return this.firstSavedId;
    }
    
    // The names the list screens (GameScreen2) use for the tab row and the module tabs.
    
    /**
     * The tab bar (the tab list); its items are the tabs.
     */
    public final MenuBar getTabBar()
    {
        return this.tabList;
    }
    
    /**
     * The row of the tab shown now (getTabIndex).
     */
    public final int getCurrentTab()
    {
        return this.currentIndex;
    }
    
    /**
     * Keys switch to and from a tab only while the tab panel is attached (see accepts), and only
     * for a row the tab list has.
     */
    public final boolean isTabEnabled(int index)
    {
        return super.containsComponent((Component) this.southPanel) && index < this.tabList.getItems().size();
    }
    
    /**
     * The commands shown in the status area (the scroller's listeners); a page switch clears them.
     */
    public final Vector getNotifications()
    {
        return this.scroller.getListeners();
    }
    
    /** The tab row of module 1 (the fourth tab). */
    public final int getPrimaryIndex()
    {
        return this.fourthIndex;
    }
    
    /** The tab row of module 3 (the fifth tab). */
    public final int getSecondaryIndex()
    {
        return this.fifthIndex;
    }
    
    /** The tab row of module 5 (the sixth tab). */
    public final int getExtraIndex()
    {
        return this.sixthIndex;
    }
    
    
    @Override
    public final Command getDefaultTarget()
    {
        // Only the sixth module's tab has a default command. It is returned while that module
        // exists, its row is the one shown and its view's mode is not 0; in every other case the
        // window gets null.
        if ((Modules.getInstance().getSixthTabModule()
                != null) && (this.currentIndex == this.sixthIndex)
                && (Modules.getInstance().getSixthTabModule().getController().getView().getMode() != 0))
        {
            return Commands.defaultAction();
        }
        else
        {
            return null;
        }
    }
    
    
    /**
     * Leaves row first_index and enters row second_index. Each index is matched against the six
     * row fields in a fixed order, firstIndex first. The entered row's saved id becomes id and the
     * left row's saved id becomes pane_id; either stays -1 when no row matches. Example with all
     * four modules present: rows 0 to 5 are third, fifth, sixth, fourth, second and first, so
     * switchTab(5, 0, ...) swaps firstSavedId's screen for thirdSavedId's.
     */
    public final void switchTab(int first_index, int second_index, boolean open, boolean force_edit, boolean force_add_edit)
    {
        short pane_id = -1;
        short id = -1;
        
        // The fixed tabs have no list of their own, so the bar's content is cleared. Each module
        // tab instead shows its view's list, registers the bar as a listener of that list and
        // refreshes the view.
        if (second_index == this.firstIndex)
        {
            id = this.firstSavedId;
            this.tabList.setContent(null);
        }
        else
        {
            if (second_index == this.secondIndex)
            {
                id = this.secondSavedId;
                this.tabList.setContent(null);
            }
            else
            {
                if (second_index == this.thirdIndex)
                {
                    id = this.thirdSavedId;
                    ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[54],
                            Config.defaultFlag).booleanValue();
                    this.tabList.setContent(EmtlManager.getInstance().getPanel().getController().getView().getList());
                    EmtlManager.getInstance().getPanel().getController().getView().getList().addListener(this.tabList);
                    EmtlManager.getInstance().getPanel().getController().getView().refresh();
                    
                }
                else
                {
                    if (second_index == this.fourthIndex)
                    {
                        id = this.fourthSavedId;
                        ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[54],
                                Config.defaultFlag).booleanValue();
                        this.tabList.setContent(EmtlManager.getInstance().getFourthTabPanel().getController().getView().getList());
                        EmtlManager.getInstance().getFourthTabPanel().getController().getView().getList().addListener(this.tabList);
                        EmtlManager.getInstance().getFourthTabPanel().getController().getView().refresh();
                        
                    }
                    else
                    {
                        if (second_index == this.fifthIndex)
                        {
                            id = this.fifthSavedId;
                            this.tabList.setContent(EmtlManager.getInstance().getFifthTabPanel().getController().getView().getList());
                            EmtlManager.getInstance().getFifthTabPanel().getController().getView().getList().addListener(this.tabList);
                            EmtlManager.getInstance().getFifthTabPanel().getController().getView().refresh();
                        }
                        else
                        {
                            if (second_index == this.sixthIndex)
                            {
                                id = this.sixthSavedId;
                                ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[54],
                                        Config.defaultFlag).booleanValue();
                                this.tabList.setContent(Modules.getInstance().getSixthTabModule().getController().getView().getList());
                                Modules.getInstance().getSixthTabModule().getController().getView().getList().addListener(this.tabList);
                                Modules.getInstance().getSixthTabModule().getController().getView().refresh();
                            }
                        }
                    } //else
                    
                } //else
                
            } //else
            
        }
        
        
        // Same matching order as above, this time for the row being left.
        if (first_index == this.firstIndex)
        {
            pane_id = this.firstSavedId;
        }
        else
        {
            if (first_index == this.secondIndex)
            {
                pane_id = this.secondSavedId;
            }
            else
            {
                if (first_index == this.thirdIndex)
                {
                    pane_id = this.thirdSavedId;
                }
                else
                {
                    if (first_index == this.fourthIndex)
                    {
                        pane_id = this.fourthSavedId;
                    }
                    else
                    {
                        if (first_index == this.fifthIndex)
                        {
                            pane_id = this.fifthSavedId;
                        }
                        else
                        {
                            if (first_index == this.sixthIndex)
                            {
                                pane_id = this.sixthSavedId;
                            }
                        }
                    }
                } //else
                
            } //else
            
        }
        
        
        // When the third module is present its panel hears every tab selection, with the entered
        // row and its saved screen id, before the swap happens.
        if (EmtlManager.getInstance().getPanel() != null)
        {
            EmtlManager.getInstance().getPanel().onTabSelected(second_index, id);
        }
        
        // Cleared again in the finally block, so a failing swap cannot leave onDrop ignoring every
        // later screen change.
        this.switching = true;
        
        NavigationState state = ObjectAccess.getScreen(id);
        // The lock state is remembered and restored in finally. A plain switch unlocks the entered
        // state for the duration of the swap only; a forced edit sets the force flags instead and
        // leaves the lock as it was.
        boolean was_locked = state.isLocked();
        
        if (!force_edit && !force_add_edit)
        {
            state.setLocked(false);
        }
        else
        {
            state.setForceEdit(force_edit);
            state.setForceAddEdit(force_add_edit);
        }
        
        
        try
        {
            // Swaps pane_id's entry for id's while keeping both states. An exception here is only
            // logged, and the code after the try still records the new row as the one shown.
            if (!open)
               ObjectAccess.swapEntriesKeepState(pane_id, id);
            else
                ObjectAccess.swapEntriesKeepState(pane_id, id);
        }
        catch (Exception e)
        {
            MidletApp.logError(e);
        }
        
        finally
        {
            state.setLocked(was_locked);
            this.switching = false;
        }
        
        // Recorded after the swap; activeId drives the menu that acceptsAll builds and the
        // openSelected branch of onCommand.
        this.activeId = id;
        // currentIndex must change before the bar's selection moves, because onMove ignores a move
        // onto currentIndex; that keeps setSelectedIndex below from starting a second switch.
        this.currentIndex = second_index;
        // The bar highlights the tab shown (onMove hears this move as one onto the current row).
        this.tabList.setSelectedIndex(second_index);
    }
    
    
    public final void selectTab(int index, boolean open)
    {
        // Plain switch from the shown row with no force flags, so the entered state is unlocked
        // during the swap.
        this.switchTab(this.currentIndex, index, open, false, false);
    }
    
    
    public final void selectTabKeepState(int index, boolean open, boolean force_edit, boolean force_add_edit)
    {
        // Carries force_edit and force_add_edit to the entered state; when either is set, the
        // state's lock is left as it was during the swap.
        this.switchTab(this.currentIndex, index, true, force_edit, force_add_edit);
    }
    
    
    @Override
    public final void setRenderer(ConnectionCallback bci, boolean b_attach)
    {
        super.setRenderer(bci, b_attach);
    }
    
    
    @Override
    public final void onEnter(Task alertMonitor)
    {
        // Builds the tab machinery once, before any switch, since switchTab and onDrop depend on
        // the fields assigned here. The status panel goes into the toolbar, and the new tab bar
        // reports its moves to onMove.
        super.onEnter(alertMonitor);
        this.scroller = new StatusPanel2();
        super.getToolbar().addStatusPanel(this.scroller);
        
        this.tabList = new MenuBar((short)-1);
        this.tabList.setMoveListener((MoveListener)this);
        this.tabList.attach(alertMonitor);
        
        // secondIndex counts the optional tabs present, because they fill the rows before the
        // second fixed tab. Example: with only the third and fifth modules present it becomes 2.
        this.secondIndex = 0;
        
        if (EmtlManager.getInstance().getPanel()
                != null)
            ++ this.secondIndex;
        
        if (EmtlManager.getInstance().getFifthTabPanel()
                != null)
            ++ this.secondIndex;
        
        if (EmtlManager.getInstance().getFourthTabPanel()
                != null)
            ++ this.secondIndex;
        
        if (Modules.getInstance().getSixthTabModule()
                != null)
            ++ this.secondIndex;
        
        // count is the next free row. Rows are added in the order third, fifth, sixth, fourth, so
        // with all modules present thirdIndex is 0, fifthIndex 1, sixthIndex 2 and fourthIndex 3;
        // an absent module's index stays -2.
        int count = 0;
        
        
        if (EmtlManager.getInstance().getPanel()
                != null)
        {
            this.tabList.addRow((short)12598, (short)12603, 0);
            this.thirdIndex = count;
            // Unlike the other modules, the third tab's screen id comes from createTab, which
            // receives the task and the row the tab will occupy.
            this.thirdSavedId =
                    EmtlManager.getInstance().getPanel().createTab(alertMonitor, this.thirdIndex);
            Resources.getImage((short)12603, (short)0, false);
            ++ count;
        }
        
        
        if (EmtlManager.getInstance().getFifthTabPanel()
                != null)
        {
            this.tabList.addRow((short)12600, (short)12605, 1);
            this.fifthIndex = count;
            this.fifthSavedId = EmtlManager.getInstance().getFifthTabPanel().getTabId();
            Resources.getImage((short)12600, (short)0, false);
            ++ count;
        }
        
        
        if (Modules.getInstance().getSixthTabModule()
                != null)
        {
            this.tabList.addRow((short)13049, (short)13050, 0);
            this.sixthIndex = count;
            this.sixthSavedId = Modules.getInstance().getSixthTabModule().getTabId();
            Resources.getImage((short)13050, (short)0, false);
            ++ count;
        }
        
        
        if (EmtlManager.getInstance().getFourthTabPanel()
                != null)
        {
            this.tabList.addRow((short)12599, (short)12604, 2);
            this.fourthIndex = count;
            this.fourthSavedId = EmtlManager.getInstance().getFourthTabPanel().getTabId();
            Resources.getImage((short)12604, (short)0, false);
            ++ count;
        }
        
        // This row sits at index count, which now equals secondIndex as computed above; the first
        // fixed tab's row follows it as the last row. Example: with no modules the rows are 0 and
        // 1, so secondIndex is 0 and firstIndex is 1.
        this.tabList.addRow((short)12601, (short)12606, 3);
        ++ count;
        Resources.getImage((short)12601, (short)0, false);
        this.tabList.addRow((short)12602, (short)12607, 4);
        this.firstIndex = count;
        Resources.getImage((short)12602, (short)0, false);
        ((MenuListItem)ObjectAccess.getOrCreateEntry((short)574).getController()).getCounter().setValue(this.secondIndex);
        ((MenuListItem)ObjectAccess.getOrCreateEntry((short)574).getController()).setFilterPredicate((FilterPredicate)this);
        // The tools hub's first list (567) was built before the tabs (initOnce): it joins their row.
        ObjectAccess.getOrCreateEntry((short)567).setSlot(this.secondIndex);
        // Both hub controllers are initialised with the task, and their states are cleared and
        // unlocked here, before initWidgets(true) sets their filter predicate.
        NavigationState state = MidletApp.getInstance().getDisplayListener().getOrCreateEntry(this.mainWidgetId);
        state.getController().init(alertMonitor);
        state.clearLocked(false);
        state.setLocked(false);
        state = MidletApp.getInstance().getDisplayListener().getOrCreateEntry(this.subWidgetId);
        state.getController().init(alertMonitor);
        state.clearLocked(false);
        state.setLocked(false);
        boolean b_tab_first =
                MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[106], MidletApp.booleanTrue);
        // The tab panel is always built and laid out, but it goes into the south area only when
        // the resourceKeys[29] preference is on; onDrop, onBegin and onStateChanged attach it
        // later under the same preference.
        this.southPanel = new ListPanel(false, false, false);
        this.southPanel.setContent(this.tabList);
        this.southPanel.layoutItems(b_tab_first, false, false, false);
        if (MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[29], MidletApp.booleanTrue))
        {
            super.attachPanel((Object)"South", (Component)this.southPanel);
            DialogBuilder.showIfEnabled(this.tabList);
        }
        
        // Registers this as filter predicate of both hubs and resets the fixed tabs' saved screens
        // to the hubs, then starts the status panel through the main-window instance.
        this.initWidgets(true);
        ((MenuPanel)MainWindow.getInstance()).scroller.start();
    }
    
    
    @Override
    public final void onDrop(NavigationState old, NavigationState n)
    {
        // Keys everything on n's slot, the tab row the new state belongs to. The first part points
        // the toolbar's action button and the bar's filter predicate at that row's module, the
        // second records n as its row's saved screen, and the finally block rebuilds the south
        // area whatever happened before it.
        try
        {
            boolean input_removed = false;
            
            // While the status panel is expanded, the fixed tabs and the fifth tab pass true as
            // the third argument when they clear or set the action button.
            if (StatusPanel2.isExpanded())
                input_removed = true;
            
            
            // Cleared first, so only a module row sets a filter predicate; a fixed row, or a slot
            // that matches no row, leaves none.
            this.tabList.setFilterPredicate((FilterPredicate)null);
            
            if (n.getSlot() == this.firstIndex)
                super.getToolbar().setActionButton(null, true, input_removed);
            else
                if (n.getSlot()
                        == this.secondIndex)
                    super.getToolbar().setActionButton(null, true, input_removed);
                else
                    if (n.getSlot()
                            == this.thirdIndex && EmtlManager.getInstance().getPanel() != null)
                    {
                        EmtlManager.getInstance().getPanel().getController().getView().getActionButton().prepare();
                        super.getToolbar().setActionButton(Modules.getInstance()
                                .getPanel().getController().getView().getActionButton(), false, false);
                        this.tabList.setFilterPredicate((FilterPredicate)Modules.getInstance()
                                .getPanel().getController().getView());
                    }
                    else
                        if (n.getSlot()
                                == this.fourthIndex && EmtlManager.getInstance().getFourthTabPanel() != null)
                        {
                            EmtlManager.getInstance().getFourthTabPanel().getController().getView().getActionButton().prepare();
                            super.getToolbar().setActionButton(Modules.getInstance()
                                    .getFourthTabPanel().getController().getView().getActionButton(), false, false);
                            this.tabList.setFilterPredicate((FilterPredicate)Modules.getInstance()
                                    .getFourthTabPanel().getController().getView());
                        }
                        else
                            if (n.getSlot()
                                    == this.fifthIndex && EmtlManager.getInstance().getFifthTabPanel() != null)
                            {
                                EmtlManager.getInstance().getFifthTabPanel().getController().getView().getActionButton().prepare();
                                super.getToolbar().setActionButton(Modules.getInstance()
                                        .getFifthTabPanel().getController().getView().getActionButton(), true, input_removed);
                                this.tabList.setFilterPredicate((FilterPredicate)Modules.getInstance()
                                        .getFifthTabPanel().getController().getView());
                            }
                            else
                                if (n.getSlot()
                                        == this.sixthIndex && Modules.getInstance().getSixthTabModule() != null)
                                {
                                    Modules.getInstance().getSixthTabModule().getController().getView().getActionButton().prepare();
                                    super.getToolbar().setActionButton(Modules.getInstance()
                                            .getSixthTabModule().getController().getView().getActionButton(), false, false);
                                    this.tabList.setFilterPredicate((FilterPredicate)Modules.getInstance()
                                            .getSixthTabModule().getController().getView());
                                }
            
            // Only changes made outside switchTab are recorded, and only when there was a previous
            // state. A form screen is never stored as a tab's saved screen; it only clears the
            // action button.
            if (!this.switching)
            {
                if (old != null)
                {
                    if (!(n.getController() instanceof MultiItemForm))
                    {
                        // The settings hub has no tab row (its tab keeps the header shown before
                        // it), but shown again in its tab it is that tab's saved screen once more.
                        if (n.getSlot()
                                == this.firstIndex || n.getTypeId() == this.mainWidgetId)
                        {
                            // The saved id is n's type id, so switchTab reopens this screen the
                            // next time the row is entered. A state whose type is mainWidgetId
                            // counts for the first tab even when its slot is another row.
                            this.firstSavedId = n.getTypeId();
                            super.getToolbar().setActionButton(null, true, input_removed);
                        }
                        
                        else
                            if (n.getSlot()
                                    == this.secondIndex)
                            {
                                this.secondSavedId = n.getTypeId();
                                super.getToolbar().setActionButton(null, true, input_removed);
                            }
                            else
                                if (n.getSlot()
                                        == this.thirdIndex)
                                {
                                    this.thirdSavedId = n.getTypeId();
                                    super.getToolbar().setActionButton(Modules.getInstance()
                                            .getPanel().getController().getView().getActionButton(), false, false);
                                    
                                    // A selector screen that has an owner gets no action button,
                                    // even inside the third tab.
                                    if (n.getController() instanceof SelectorPanel && ((SelectorPanel) n.getController()).getOwner() != null)
                                        MainWindow.getInstance().getToolbar().setActionButton(null, true, false);
                                    
                                }
                                else
                                    if (n.getSlot()
                                            == this.fourthIndex)
                                    {
                                        this.fourthSavedId = n.getTypeId();
                                        super.getToolbar().setActionButton(Modules.getInstance()
                                                .getFourthTabPanel().getController().getView().getActionButton(), false, false);
                                    }
                                    else
                                        if (n.getSlot()
                                                == this.fifthIndex)
                                        {
                                            this.fifthSavedId = n.getTypeId();
                                            super.getToolbar().setActionButton(Modules.getInstance()
                                                    .getFifthTabPanel().getController().getView().getActionButton(), true, input_removed);
                                        }
                                        else
                                            if (n.getSlot()
                                                    == this.sixthIndex)
                                            {
                                                this.sixthSavedId = n.getTypeId();
                                                super.getToolbar().setActionButton(Modules.getInstance()
                                                        .getSixthTabModule().getController().getView().getActionButton(), false, false);
                                            }
                    }
                    else
                    {
                        super.getToolbar().setActionButton(null, true, false);
                    }
                    
                }
            }
        }
        
        finally
        {
            // Form or screen buttons that the previous state left in the south area are removed
            // first, before the code below decides what the new state gets.
            if (Config.formButtons && super.getLayoutManager() instanceof BorderLayout)
            {
                Component south = ((BorderLayout)super.getLayoutManager()).getSouth();
                
                if ((south instanceof AlertButton) && ((AlertButton)south).isFormButton())
                {
                    super.detachComponent(south);
                    super.setModified(true);
                }
            }
            
            if (Config.screenButtons && super.getLayoutManager() instanceof BorderLayout)
            {
                Component south = ((BorderLayout)super.getLayoutManager()).getSouth();
                
                if ((south instanceof AlertButton) && ((AlertButton)south).isScreenButton())
                {
                    super.detachComponent(south);
                    super.setModified(true);
                }
            }
            
            // A non-form, non-modal state that shows tabs gets the tab panel when its preference
            // is on, or its own alert button when that preference is off and screen buttons are
            // configured. Any other state loses the tab panel.
            if (!(n.getController() instanceof MultiItemForm) && n.showsTabs() && !n.isModal())
            {
                if (n.getController() instanceof Transaction)
                {
                    AlertButton but = ((Transaction)n.getController()).getAlertButton();
                    
                    if ((but != null) && Config.screenButtons && !MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[29], MidletApp.booleanTrue) && !super.containsComponent(
                        (Component)but))
                    {                        
                        super.attachPanel((Object)"South", (Component)but);
                        super.setModified(true);
                    }
                }
                
                
                if (MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[29], MidletApp.booleanTrue) && !super.containsComponent(
                        (Component)this.southPanel))
                    super.attachPanel((Object)"South", (Component)this.southPanel);
                
                // The status panel is shown together with the tabs.
                this.scroller.setShown(true);
                
                // Each present module whose own view is not the new state, and whose controller is
                // active, has its action button updated.
                if (EmtlManager.getInstance().getPanel()
                        != null && ((n == null) || (n.getTypeId() != EmtlManager.getInstance().getPanel()
                        .getController().getView().getStateId())) && EmtlManager.getInstance().getPanel().getController().isActive())
                    EmtlManager.getInstance().getPanel().getController().getView().getActionButton().update(true, true, false);
                
                if (Modules.getInstance().getSixthTabModule()
                        != null && ((n == null) || (n.getTypeId() != EmtlManager.getInstance().getSixthTabModule()
                        .getController().getView().getStateId())) && Modules.getInstance().getSixthTabModule().getController().isActive())
                    Modules.getInstance().getSixthTabModule().getController().getView().getActionButton().update(true, true, false);
                
            }
            else
            {
                if (super.containsComponent((Component)this.southPanel))
                {
                    super.detachComponent((Component)this.southPanel);
                }
                
                if (n.getController() instanceof MultiItemForm)
                {
                    AlertButton but = ((MultiItemForm)n.getController()).getAlertButton();
                    
                    if (but != null && Config.formButtons && !super.containsComponent(
                            (Component)but))
                    {
                        super.attachPanel((Object)"South", (Component)but);
                        super.setModified(true);
                    }
                }
                
                
                // A non-tab state with type id 1018 also updates the third module's action button
                // and passes false, false to the toolbar's setButtonState.
                if (EmtlManager.getInstance().getPanel() != null && n != null && n.getTypeId() == 1018)
                {
                    EmtlManager.getInstance().getPanel().getController().getView().getActionButton().update(false, true, false);
                    MainWindow.getInstance().getToolbar().setButtonState(false, false);
                }
                
                
                // Unless it is configured as always shown, the status panel hides along with the
                // tabs.
                if (!Config.statusAlwaysShown)
                    this.scroller.setShown(false);
            }
            
        }
    }
    
    
    @Override
    public final void onCommand(Command cmd, Object data)
    {
        // EmtlManager gets the first chance at every command, with the pending command, cached
        // state and current screen, and a true answer ends handling here. The rest is matched by
        // identity, so each branch needs the exact instance that Commands or DefinitionTable
        // returns.
        if (EmtlManager.getInstance().handleAction(MidletApp.getInstance().getPendingCommand(), MidletApp.getInstance().getCachedState(), cmd,
                super.getCurrent(), null))
            return;
        
        // A module's tab command is honoured only while that module is present; otherwise it falls
        // through to the later branches and matches none of them.
        if (EmtlManager.getInstance().getPanel()
                != null && cmd == Commands.thirdTab())
        {
            this.selectTab(this.thirdIndex, true);
        }
        else
            if (Modules.getInstance().getSixthTabModule() != null && cmd
                    == Commands.sixthTab())
            {
                this.selectTab(this.sixthIndex, true);
            }
            else
                if (EmtlManager.getInstance().getFifthTabPanel() != null && cmd
                        == Commands.fifthTab())
                {
                    this.selectTab(this.fifthIndex, true);
                }
                else
                    if (EmtlManager.getInstance().getFourthTabPanel() != null && cmd
                            == Commands.fourthTab())
                    {
                        this.selectTab(this.fourthIndex, true);
                    }
                    else
                        if (cmd == Commands.secondTab())
                        {
                            // Before the second tab is entered, its hub list forgets its selection
                            // (-1) and records the screen and the row being left.
                            ListNodePanel m = (ListNodePanel)ObjectAccess.getScreen((short)574).getController();
                            m.setSelectedId((short)- 1);
                            
                            m.setPreviousId(super.getCurrent().getTypeId());
                            
                            m.setPreviousTab(this.currentIndex);
                            this.selectTab(this.secondIndex, true);
                            
                            // If the tab's saved screen is not the hub itself, the tab is taken
                            // back to hub 574, so this command always lands on the hub, while a
                            // key or bar switch restores whatever the tab showed last.
                            if (this.secondSavedId != 574)
                                ObjectAccess.swapEntriesKeepState(this.secondSavedId, (short)574);
                            
                        }
                        else
                            if (cmd == Commands.firstTab())
                            {
                                // Same steps as the second-tab branch, with hub 569 and the first
                                // tab's row.
                                ListNodePanel m = (ListNodePanel)ObjectAccess.getScreen((short)569).getController();
                                m.setSelectedId((short)- 1);
                                
                                m.setPreviousId(super.getCurrent().getTypeId());
                                
                                m.setPreviousTab(this.currentIndex);
                                this.selectTab(this.firstIndex, true);
                                
                                if (this.firstSavedId != 569)
                                    ObjectAccess.swapEntriesKeepState(this.firstSavedId, (short)569);
                                
                            }
                            else
                                if (cmd == Commands.openSelected())
                                {
                                    // Shows the selection in whichever module view owns the active
                                    // screen; when neither the third nor the sixth tab is active,
                                    // nothing happens.
                                    if (EmtlManager.getInstance().getPanel()
                                            != null && this.activeId == this.
                                            thirdSavedId)
                                    {
                                        EmtlManager.getInstance().getPanel().getController().getView().showSelected(true,
                                                super.getCurrent().getTypeId(), false);
                                        
                                    }
                                    else
                                        if (Modules.getInstance().getSixthTabModule()
                                                != null && this.activeId == this.
                                                sixthSavedId)
                                        {
                                            Modules.getInstance().getSixthTabModule().getController().getView().showSelected(true,
                                                    super.getCurrent().getTypeId(), false);
                                            
                                        }
                                    
                                }
                                else
                                    if (cmd == Commands.extraAction())
                                    {
                                        // acceptsAll offers this command only while the third tab
                                        // is active and EmtlManager.disabledG is set.
                                        EmtlManager.getInstance().getPanel().getController().getView().showExtra(
                                            super.getCurrent().getTypeId());
                                        
                                    }
                                    else
                                        if (cmd == Commands.thirdTabAction())
                                        {
                                            // Each module's tab action opens that module's view
                                            // for the current screen's type id.
                                            EmtlManager.getInstance().getPanel().getController().getView().show(
                                                super.getCurrent().getTypeId(), true, false,
                                                false);
                                            
                                        }
                                        else
                                            if (cmd == Commands.sixthTabAction())
                                            {
                                                Modules.getInstance().getSixthTabModule().getController().getView().show(
                                                    super.getCurrent().getTypeId(), true, false,
                                                    false);
                                                
                                            }
                                            else
                                                if (cmd
                                                        == Commands.fifthTabAction())
                                                {
                                                    EmtlManager.getInstance().getFifthTabPanel().getController().getView().show(
                                                        super.getCurrent().getTypeId(), true, false,
                                                        false);
                                                    
                                                }
                                                else
                                                    if (cmd
                                                            == Commands.fourthTabAction())
                                                    {
                                                        EmtlManager.getInstance().getFourthTabPanel().getController().getView().show(
                                                            super.getCurrent().getTypeId(), true, false,
                                                            false);
                                                        
                                                    }
                                                    else
                                                        if (cmd == Commands.chatBubbleOptions())
                                                        {
                                                            // Screen 601 is given firstSavedId through setStyle
                                                            // and swapped in from that same screen, so it opens
                                                            // from whatever the first tab showed last, which
                                                            // need not be the hub.
                                                            ChatBubbleOptionsPage opts = (ChatBubbleOptionsPage)
                                                            ObjectAccess.getScreen((short)601).getController();
                                                            opts.setStyle(this.firstSavedId);
                                                            ObjectAccess.swapEntriesKeepState(this.firstSavedId, (short)601);
                                                        }
                                                        else
                                                            if (cmd == DefinitionTable.timeAndSecurity())
                                                            {
                                                                // The page is reset (not editable, no item, index
                                                                // -1) and opened from mainWidgetId, the same
                                                                // preparation as handleEvent's KIND_TWO branch.
                                                                TimeAndSecuritySettingsPage opts = (TimeAndSecuritySettingsPage)ObjectAccess
                                                                .getScreen((short)593).getController();
                                                                opts.setStyle(this.mainWidgetId);
                                                                opts.setEditable(false);
                                                                opts.setItem((MenuItem)null);
                                                                opts.setSelectedIndex(-1);
                                                                ObjectAccess.swapEntriesKeepState(this.mainWidgetId, (short)593);
                                                            }
                                                            else
                                                                if (cmd == DefinitionTable.options())
                                                                {
                                                                    ((OptionsScreen)ObjectAccess.getScreen((short)11).getController()).setReturnId(
                                                                            this.mainWidgetId);
                                                                    
                                                                    ObjectAccess.swapEntriesKeepState(this.mainWidgetId, (short)11);
                                                                    
                                                                }
                                                                else
                                                                    if (cmd == DefinitionTable
                                                                            .info())
                                                                    {                                                                        
                                                                        ((InfoScreen)ObjectAccess.getScreen((short)9).getController()).setStyle(
                                                                            super.getCurrent()
                                                                                .getTypeId());
                                                                        
                                                                        // Info screen 9 opens over the current screen and
                                                                        // gets that screen's type id as its style.
                                                                        ObjectAccess.swapEntriesKeepState(super.getCurrent()
                                                                        .getTypeId(), (short)9);
                                                                        
                                                                    }
                                                                    else
                                                                        if (cmd == DefinitionTable
                                                                                .helpMenu())
                                                                        {
                                                                            // The help popup's items are rebuilt on each
                                                                            // request: the site command always, help when the
                                                                            // sixth module offers it, support under the
                                                                            // conditions below. The popup is then shown over the
                                                                            // current screen with this as listener, titled and
                                                                            // iconed from resources 1577 and 1578.
                                                                            MainWindow.getInstance()
                                                                                    .clearItems();
                                                                            MainWindow.getInstance()
                                                                            .addItem(Commands.openSite());
                                                                        
                                                                        if (Modules.getInstance().getSixthTabModule() != null && Modules.getInstance().getSixthTabModule().isHelpAvailable())
                                                                                MainWindow.getInstance()
                                                                            .addItem(Commands.help());
                                                                        
                                                                        if (EmtlManager.getInstance().getFifthTabPanel() != null && EmtlManager.getInstance().getFifthTabPanel().isHelpAvailable())
                                                                                MainWindow.getInstance()
                                                                            .addItem(Commands
                                                                                .support());
                                                                        
                                                                        MainWindow.getInstance()
                                                                                .addItem(Commands.support());
                                                                    
                                                                    MainWindow.getInstance().showPopup(
                                                                            super.getCurrent(),
                                                                            this,
                                                                            null, ResourceManager.lookupString((short)
                                                                                    1577),
                                                                            Resources.getImage((short)1578, (short)
                                                                                    0, true));
                                                                    
                                                                }
                                                                else
                                                                    if (cmd
                                                                            == Commands.openSite())
                                                                {
                                                                    // A failure to open the site is passed to
                                                                    // MidletApp.handleError and not thrown.
                                                                    try
                                                                    {
                                                                        MidletApp.openUrl(MidletApp
                                                                                .getInstance().getHomeUrl());
                                                                        
                                                                    }
                                                                    catch (Exception ioe)
                                                                    {
                                                                        MidletApp.logError(
                                                                                ioe);
                                                                        
                                                                    }
                                                                    
                                                                }
                                                                else
                                                                    if (cmd
                                                                            == Commands.help())
                                                                {
                                                                    Commands.showHelp();
                                                                    
                                                                }
                                                                else
                                                                    if (cmd
                                                                            == Commands.support())
                                                                {
                                                                    
                                                                    // Plain-text body holding the app version and the
                                                                    // device info, with lines separated by CRLF.
                                                                    String text = "Version:" + MidletApp
                                                                            .getInstance().getAppVersion()
                                                                            + "\r\nPlatform:" + MidletApp
                                                                            .getDeviceInfo()
                                                                            + "\r\nAsk your question in english please\r\n";
                                                                    
                                                                    // The mail packet is an array of MAIL_FIELD_COUNT
                                                                    // slots filled through MidletApp's index constants;
                                                                    // slot 0 holds the recipients as a one-element
                                                                    // String array built from getUpdateUrl.
                                                                    Object[] packet = new Object[MidletApp.MAIL_FIELD_COUNT];
                                                                    packet[MidletApp.SUBJECT_INDEX]
                                                                    = "Request for support:";
                                                                    // recipients
                                                                    packet[0] = new String[]{MidletApp.getInstance().getUpdateUrl()};
                                                                    packet[MidletApp.TEXT_INDEX]
                                                                    = text;
                                                                    packet[MidletApp.ATTACHMENT_INDEX]
                                                                    = null;
                                                                    MidletApp.getInstance()
                                                                            .sendEmail(packet);
                                                                }
    }
    
    
    @Override
    public final void onMove(ActionSource source, int current_index,
            int move_to_index)
    {
        // A move onto the shown row does nothing, and that includes the move switchTab itself
        // causes through setSelectedIndex. For a real move the window's view is set back to the
        // bar when the bar has focus, and the switch passes open false.
        if (this.currentIndex
                != move_to_index)
        {
            if (super.getFocused() == this.tabList)
                super.setView((Component)this.tabList);
            this.switchTab(current_index, move_to_index, false, false, false);
        }
    }
    
    
    @Override
    public final void handleEvent(ActionEvent event)
    {
        try
        {
            // Kinds 0, 19, 20 and 22 open a module's view from mainWidgetId; kinds 2, 23, 4, 5, 24
            // and 26 swap mainWidgetId for a page; the remaining handled kinds swap subWidgetId
            // for a list screen. A kind that matches no branch does nothing, and any exception is
            // shown through AlertDialog rather than thrown to the caller.
            if (event.getKind() == KIND_ZERO)
            {
                EmtlManager.getInstance().getPanel().getController().getView().show(this.mainWidgetId,
                        false, false, false);
            }
            else
                if (event.getKind() == KIND_NINETEEN)
                {
                    EmtlManager.getInstance().getFourthTabPanel().getController().getView().show(this.mainWidgetId,
                            false, false, false);
                }
                else
                    if (event.getKind() == KIND_TWENTY)
                    {
                        EmtlManager.getInstance().getFifthTabPanel().getController().getView().show(this.mainWidgetId,
                                false, false, false);
                    }
                    else
                        if (event.getKind() == KIND_TWENTY_TWO)
                        {
                            Modules.getInstance().getSixthTabModule().getController().getView().show(this.mainWidgetId,
                                    false, false, false);
                        }
                        else
                            if (event.getKind() == KIND_TWO)
                            {
                                TimeAndSecuritySettingsPage page = (TimeAndSecuritySettingsPage)ObjectAccess.getScreen((short)593).getController();
                                page.setStyle(this.mainWidgetId);
                                page.setItem((MenuItem)null);
                                page.setEditable(false);
                                page.setSelectedIndex(-1);
                                ObjectAccess.swapEntriesKeepState(this.mainWidgetId, (short)593);
                            
                            }
                            else
                                if (event.getKind() == KIND_THREE)
                                {
                                    // nothing to do for this kind
                                }
                                else
                                    if (event.getKind() == KIND_TWENTY_THREE)
                                    {
                                        ((SettingsDialog)ObjectAccess.
                                                getScreen((short)609).getController()).setStyle(
                                                this.mainWidgetId);
                                        
                                        ObjectAccess.swapEntriesKeepState(this.mainWidgetId, (short)609);
                                    
                                    }
                                    else
                                        if (event.getKind() == KIND_FOUR)
                                        {
                                            ((SettingsPanel)ObjectAccess.
                                                    getScreen((short)13).getController()).
                                                    setReturnId(this.mainWidgetId);
                                            
                                            ObjectAccess.swapEntriesKeepState(this.mainWidgetId, (short)13);
                                        
                                        }
                                        else
                                            if (event.getKind() == KIND_FIVE)
                                            {
                                                // The editor starts with no record and no entry,
                                                // does not notify on save, and gets 593 as panel
                                                // code and mainWidgetId as style before it is
                                                // swapped in.
                                                LocationEditorScreen screen = (LocationEditorScreen)ObjectAccess
                                                        .getScreen((short)5000).getController();
                                                screen.setSelectedRecord((PresenceModel)null);
                                                screen.setSelectedEntry(
                                                        (Location2)null);
                                                screen.setNotifyOnSave(false);
                                                screen.setPanelCode((short)593);
                                                screen.setStyle(
                                                        this.mainWidgetId);
                                                ObjectAccess.swapEntriesKeepState(this.mainWidgetId, (short)5000);
                                            
                                            }
                                            else
                                                if (event.getKind()
                                                        == KIND_TEN)
                                            {
                                                // From here each kind swaps the tools hub for one
                                                // list screen, apart from kinds 24 and 26, which
                                                // open screens 11 and 601 from mainWidgetId.
                                                ObjectAccess.swapEntriesKeepState(this.subWidgetId, (short)567);
                                            }
                                            else
                                                if (event.getKind()
                                                        == KIND_SIXTEEN)
                                                {
                                                    ObjectAccess.swapEntriesKeepState(this.subWidgetId, (short)568);
                                                    
                                                }
                                                else
                                                    if (event.getKind()
                                                            == KIND_SEVENTEEN)
                                                {
                                                        
                                                    ObjectAccess.swapEntriesKeepState(this.subWidgetId, (short)566);
                                                    
                                                }
                                                else
                                                    if (event.getKind()
                                                            == KIND_ELEVEN)
                                                {
                                                    ObjectAccess.swapEntriesKeepState(this.subWidgetId, (short)583);
                                                    
                                                }
                                                else
                                                    if (event.getKind()
                                                            == KIND_TWELVE)
                                                {
                                                    ObjectAccess.swapEntriesKeepState(this.subWidgetId, (short)582);
                                                    
                                                }
                                                else
                                                    if (event.getKind()
                                                            == KIND_THIRTEEN)
                                                {
                                                    ObjectAccess.swapEntriesKeepState(this.subWidgetId, (short)584);
                                                    
                                                }
                                                else
                                                    if (event.getKind()
                                                            == KIND_FOURTEEN)
                                                {
                                                    ObjectAccess.swapEntriesKeepState(this.subWidgetId, (short)589);
                                                    
                                                }
                                                else
                                                    if (event.getKind()
                                                            == KIND_FIFTEEN)
                                                {
                                                    ObjectAccess.swapEntriesKeepState(this.subWidgetId, (short)587);
                                                    
                                                }
                                                else
                                                    if (event.getKind()
                                                            == KIND_EIGHTEEN)
                                                {
                                                    ObjectAccess.swapEntriesKeepState(this.subWidgetId, (short)1021);
                                                    
                                                }
                                                else
                                                    if (event.getKind()
                                                            == KIND_TWENTY_ONE)
                                                {
                                                    ObjectAccess.swapEntriesKeepState(this.subWidgetId, (short)30);
                                                    
                                                }
                                                else
                                                    if (event.getKind()
                                                            == KIND_TWENTY_FOUR)
                                                {
                                                    ((OptionsScreen)ObjectAccess
                                                            .getScreen((short)11).getController()).setReturnId(
                                                            this.
                                                            mainWidgetId);
                                                    
                                                    ObjectAccess.swapEntriesKeepState(this.mainWidgetId, (short)11);
                                                    
                                                }
                                                else
                                                    if (event.getKind()
                                                            == KIND_TWENTY_SIX)
                                                {
                                                    ((ChatBubbleOptionsPage)ObjectAccess
                                                            .getScreen((short)601).getController()).setStyle(
                                                            this.
                                                            mainWidgetId);
                                                    
                                                    ObjectAccess.swapEntriesKeepState(this.mainWidgetId, (short)601);
                                                }
        }
        catch (Exception e)
        {
            AlertDialog.showError((Throwable)e, (String)null);
        }
    }
    
    
    public final void setItemTabId(short oid)
    {
        // Replaces the screen the third tab returns to; switchTab uses the new value the next time
        // that row is entered.
        this.thirdSavedId = oid;
    }
    
    
    @Override
    public final boolean acceptsAll(Command command, Vector items)
    {
        // Only the menu command is handled: the window's items are rebuilt and shown as a menu
        // over the active screen's state, and true reports the command as consumed. Any other
        // command returns false and changes nothing.
        boolean accepted = true;
        
        if (command == Commands.menu())
        {
            MainWindow.getInstance().clearItems();
            
            // The active tab's own action comes first, and the extra action appears only with the
            // third tab and when EmtlManager.disabledG is set. Then come commands for every
            // other tab.
            if ((EmtlManager.getInstance().getPanel()
                    != null) && this.activeId == this.thirdSavedId)
            {
                super.addItem(Commands.thirdTabAction());
                
                if (EmtlManager.disabledG)
                {
                    super.addItem(Commands.extraAction());
                }
                
            }
            else
                if ((Modules.getInstance().getSixthTabModule()
                        != null) && this.activeId == this.sixthSavedId)
                {
                    super.addItem(Commands.sixthTabAction());
                    
                }
                else
                    if ((EmtlManager.getInstance().getFifthTabPanel()
                            != null) & this.activeId == this.fifthSavedId)
                    {
                        super.addItem(Commands.fifthTabAction());
                        
                    }
                    else
                        if ((EmtlManager.getInstance().getFourthTabPanel()
                                != null) && this.activeId == this.fourthSavedId)
                        {
                            super.addItem(Commands.fourthTabAction());
                            
                        }
            
            
            // The fixed tabs' commands are offered whenever activeId differs from their saved
            // screens, even when no module tab exists.
            if ((EmtlManager.getInstance().getPanel()
                    != null) && this.activeId != this.thirdSavedId)
                super.addItem(Commands.thirdTab());
            
            if ((Modules.getInstance().getSixthTabModule()
                    != null) && this.activeId != this.sixthSavedId)
                super.addItem(Commands.sixthTab());
            
            if ((EmtlManager.getInstance().getFifthTabPanel()
                    != null) && this.activeId != this.fifthSavedId)
                super.addItem(Commands.fifthTab());
            
            if ((EmtlManager.getInstance().getFourthTabPanel()
                    != null) && this.activeId != this.fourthSavedId)
                super.addItem(Commands.fourthTab());
            
            if (this.activeId != this.secondSavedId)
                super.addItem(Commands.secondTab());
            
            if (this.activeId != this.firstSavedId)
                super.addItem(Commands.firstTab());
            
            // The standard command always ends the menu; the advanced one follows only in advanced
            // mode.
            super.addItem(DefinitionTable.standardCommand());
            
            if (MidletApp.getInstance().isAdvancedMode())
                super.addItem(DefinitionTable.advancedCommand());
        
            // The menu hangs on the state of activeId, fetched or created through the display
            // listener, with this as command listener.
            MainWindow.getInstance().showMenu(
            MidletApp.getInstance().getDisplayListener().getOrCreateEntry(this.activeId), (CommandListener)this,
                    (Component)null, (Object)null, (ImageSlot)null);
        }
        else
        {
            accepted = false;
        }
        
        return accepted;
    }
    
    
    @Override
    public final void setContent(Command command)
    {
        // With the tab panel preference on, the command goes to DialogBuilder as given, null
        // included; with it off, a null command is replaced by the menu command.
        if (MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[29], MidletApp.booleanTrue))
        {
            DialogBuilder.handleCommand(this, command);
        }
        else
        {
            if (command != null)
            {
                DialogBuilder.handleCommand(this, command);
            }
            else DialogBuilder.handleCommand(this, Commands.menu());
            
        }
    }
    
    
    /**
     * Builds the tabs (onEnter) and, while no screen is shown yet, puts the settings hub in the
     * window at once, so a current screen exists before the first tab is selected or another
     * screen is opened over it.
     */
    public final void start(Task task)
    {
        this.onEnter(task);
        if (super.getCurrent() == null)
        {
            super.replaceTarget((NavigationState) null, ObjectAccess.acquireEntry(this.mainWidgetId, task));
        }
    }
    
    public final void selectFirstTab()
    {
        // Leaves the first fixed tab's saved screen, whatever row is shown, and enters row 0: the
        // first module tab present, or the second fixed tab when there is none (secondIndex 0).
        this.switchTab(this.firstIndex, 0, true, false, false);
    }
    
    
    public final int getSecondIndex()
    {
        // After onEnter this equals the number of optional tabs present.
        return this.secondIndex;
    }
    
    /** The tab row shown now (getCurrentIndex), which a screen opened from it takes as its row. */
    public final int getSwitchMode()
    {
        return this.currentIndex;
    }
    
    /** The tools tab (574), the second of the fixed tabs (getSecondIndex). */
    public final int getAlternateIndex()
    {
        return this.secondIndex;
    }
    
    /**
     * The tab row a screen opened from the tab shown now belongs to (the IM lists' pages take
     * it as their slot).
     */
    public final int getActiveCaption()
    {
        return this.currentIndex;
    }
    
    /** The settings tab's row, where the account menu 1035 that opens the accounts list lives. */
    public final int getCurrentTitle()
    {
        return this.firstIndex;
    }
    
    
    public final int getThirdIndex()
    {
        // 0 when the third module exists, since its row is added first; otherwise -2.
        return this.thirdIndex;
    }
    
    
    /**
     * The menu command is added once to non-form states unless compact mode is on. In compact mode
     * it is added only when the tab panel is absent and the status panel is not expanded.
     */
    @Override
    public final void onItemChanged(NavigationState state)
    {
        if (!(state.getController() instanceof MultiItemForm) && (!ThemeConfig.isCompactMode()
                || !super.containsComponent((Component)this.southPanel) && !StatusPanel2.
                isExpanded()) && state.containsItem(Commands.menu()) == null)
            state.queueItem(Commands.menu(), 13);
    }
    
    
    public final void setActiveId(short oid)
    {
        this.activeId = oid;
    }
    
    
    @Override
    public final void onStateChanged(boolean container)
    {
        // The tab panel is detached first, so the reattach below never adds it twice. For a
        // non-container state it returns when its preference is on and is laid out again with the
        // resourceKeys[106] flag.
        super.detachComponent((Component)this.southPanel);
        
        if (container == false && MidletApp.getInstance().getPreferences().getBoolean(MidletApp
                .getInstance().resourceKeys[29], MidletApp.booleanTrue))
        {
            super.attachPanel((Object)"South", (Component)this.southPanel);
            boolean west = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().
                    resourceKeys[106], MidletApp.booleanTrue);
            this.southPanel.layoutItems(west, false, false, false);
            DialogBuilder.showIfEnabled(this.tabList);
        }
        
        // A container state makes the status panel unavailable and, when the status bar is
        // enabled, updates and refreshes it.
        if (container)
        {
            this.scroller.setAvailable(false);
            
            if (Config.statusBarEnabled)
            {
                this.scroller.update();
                this.scroller.refresh();
            }
        
        }
        else
            if (MainWindow.getInstance().getCurrent() != null)
        {
            // With a current screen, the panel is made available only if that screen wants the
            // status bar, and is otherwise left as it was; with no current screen it is made
            // available.
            if (MainWindow.getInstance().getCurrent().wantsStatusBar())
                this.scroller.setAvailable(true);
            
            if (Config.statusBarEnabled)
                MainWindow.getInstance().getCurrent().refresh();
        
        }
        else
            this.scroller.setAvailable(true);
    }
    
    
    @Override
    public final void onVisibleChanged(boolean visible)
    {
        // Enables the status panel and applies the rule onDrop also uses: unless the panel is
        // always shown, it hides when there is no current screen or the screen is a form, shows no
        // tabs or is modal, and otherwise takes its default shown state. Nothing happens while the
        // status bar is disabled.
        if (Config.statusBarEnabled)
        {
            this.scroller.setEnabled(true);
            
            if (!Config.statusAlwaysShown)
            {
                if (MainWindow.getInstance().getCurrent() == null || (MainWindow.getInstance()
                        .getCurrent().getController() instanceof MultiItemForm) || !MainWindow.getInstance().
                        getCurrent().showsTabs() || MainWindow.getInstance().getCurrent().isModal())
                {
                    this.scroller.setShown(false);
                    
                }
                else
                {
                    this.scroller.setShown(this.scroller.isShownByDefault());
                }
            
            }
            else
            {
                this.scroller.setShown(this.scroller.isShownByDefault());
            }
        
        }
    }
    
    
    @Override
    public final void onResize(boolean show)
    {
        // Same hiding rule as onVisibleChanged, but an allowed panel takes the show argument
        // instead of its default, and this runs whether or not the status bar is enabled.
        if (!Config.statusAlwaysShown)
        {
            if (MainWindow.getInstance().getCurrent() == null || (MainWindow.getInstance()
                    .getCurrent().getController() instanceof MultiItemForm) || !MainWindow.getInstance().
                    getCurrent().showsTabs() || MainWindow.getInstance().getCurrent().isModal())
            {
                this.scroller.setShown(false);
                
            }
            else
            {
                this.scroller.setShown(show);
            }
        }
        else
        {
            this.scroller.setShown(show);
        }
    }
    
    
    @Override
    public final boolean accepts(int keyCode)
    {
        boolean flag = false;
        // Game action 2 steps to the previous row and 5 to the next, both wrapping: with 4 rows,
        // back from row 0 gives 3 and forward from row 3 gives 0. Any other action leaves
        // move_next_index at -1, so the key is not consumed.
        int game_action = Config.getInstance().getGameAction(keyCode);
        int move_next_index = -1;
        
        if (game_action == 2)
        {
            if (this.currentIndex > 0)
                move_next_index = (this.currentIndex - 1);
            else
                move_next_index = (this.tabList.getItems().size() - 1);
            
        }
        else
            if (game_action == 5)
            {
                if (this.currentIndex < (this.tabList.getItems().size() - 1))
                    move_next_index = (this.currentIndex + 1);
                else
                    move_next_index = 0;
                
            }
        
        // The key is consumed only while the tab panel is attached; the switch uses open true and
        // no force flags.
        if (super.containsComponent((Component)this.southPanel) && move_next_index != -1)
        {
            this.switchTab(this.currentIndex, move_next_index, true, false, false);
            flag = true;
        }
        
        return flag;
    }
    
    
    @Override
    protected final void onDetach()
    {
    
    }
    
    
    @Override
    public final boolean isItemEnabled(Command command_item)
    {
        // The status panel holds the commands, so an item is enabled exactly when the scroller has
        // it.
        return this.scroller.hasCommand(command_item);
    }
    
    
    public final void selectIndex(int index)
    {
        this.switchTab(this.currentIndex, index, true, false, false);
    }
    
    
    @Override
    public final void onItemRemoved(Command command_item)
    {
        // Removal goes to the status panel, which holds the commands.
        this.scroller.removeCommand(command_item);
    }
    
    
    @Override
    public final boolean canAccept()
    {
        // Refuses while the current screen is the third module's view in mode 1, or, only when
        // that module is absent, the sixth module's view in any mode other than 0. An exception
        // while reading these states leaves the answer true.
        boolean can_accept = true;
        
        try
        {
        
        if (EmtlManager.getInstance().getPanel() != null)
        {
            if (EmtlManager.getInstance().getPanel().getController() != null && EmtlManager.getInstance().getPanel().getController()
                    .getView() != null && MainWindow.getInstance().getCurrent() != null && Modules.getInstance()
                    .getPanel().getController().getView().getStateId() == MainWindow.getInstance()
                    .getCurrent().getTypeId() && EmtlManager.getInstance().getPanel().getController().getView().getMode() == 1)
                can_accept = false;
        
        }
        else
            if (EmtlManager.getInstance().getSixthTabModule() != null && EmtlManager.getInstance().getSixthTabModule().getController() != null && EmtlManager
                    .getInstance().getSixthTabModule().getController().getView() != null && MainWindow.getInstance().getCurrent() != null &&
                    Modules.getInstance().getSixthTabModule().getController().getView().getStateId() == MainWindow
                    .getInstance().getCurrent().getTypeId() && EmtlManager.getInstance().getSixthTabModule().getController().getView().getMode() != 0)
            {
                can_accept = false;
                
            }
        
        }
        catch (Exception ignored)
        {
            // keep the default answer when the state cannot be read
        }
        
        
        return can_accept;
    }
    
    
    @Override
    public final void onBegin()
    {
        // Detached before the reattach so the panel is never added twice; while the preference is
        // off it stays detached.
        super.detachComponent((Component)this.southPanel);
        
        if (MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[29], MidletApp.booleanTrue))
        {
            super.attachPanel((Object)"South", (Component)this.southPanel);
            boolean west = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[106], MidletApp.booleanTrue);
            this.southPanel.layoutItems(west, false, false, false);
            DialogBuilder.showIfEnabled(this.tabList);
            
        }
    }
    
    
    @Override
    public final void onReset()
    {
        // Returns the window to row 0 (see selectFirstTab) and then runs resetState.
        this.selectFirstTab();
        this.resetState();
    }
    
    
    @Override
    public final void onPause()
    {
        // Requires a current screen; a transfer view hosted in a LayoutHost screen is paused, and
        // any other screen is left as it is.
        if (super.getCurrent().getController() instanceof LayoutHost)
            if (((LayoutHost)super.getCurrent().getController()).getContent() instanceof TransferView)
                ((TransferView)((LayoutHost)super.getCurrent().getController()).getContent()).pause();
    }
    
    
    @Override
    public final void onResume()
    {
        // Brings the status panel's contents up to date when the application resumes.
        this.scroller.update();
    }
    
    
}
