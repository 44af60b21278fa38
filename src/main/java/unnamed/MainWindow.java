package unnamed;

import java.util.Vector;

/**
 * Singleton main screen: getInstance() returns the most recently constructed instance. It owns the
 * command list that every popup it opens through slot 7 is configured with.
 */
public class  MainWindow extends ScreenPanel implements CommandListener, ErrorHandler {
    private static  MainWindow  instance;
    private Vector              items;
    private ProgressHeaderBar   toolbar;
    private Command             focus;
    private NavigationState     current;
    private Component           view;
    private NavigationState     target;
    private ConnectionCallback        renderer;
    private String              title;
    private ButtonBarPanel      handler;
    private boolean             dragging;
    private boolean             popupPending;

    public MainWindow() {
        super((short) -1, (short) -1, true);
        this.items = new Vector();
        this.dragging = false;
        // Published before layout and registration finish, so code reached from the rest of the
        // constructor already sees this instance.
        instance = this;
        super.setLayout((LayoutConfig) (new BorderLayout()));
        // The window's parts fill it between title and bar: it doesn't scroll as a whole.
        super.setScrollableY(false);
        this.setFullScreen(false);
        super.setFocusable(true);
        MidletApp.getInstance().getScreenManager().register((ErrorHandler) this);
    }

    public static boolean isAvailable() {
        // False while no instance exists. Otherwise it defers to isReady().
        return instance != null ? isReady() : false;
    }

    public static MainWindow getInstance() {
        return instance;
    }

    /** The window goes between the app's own forms itself (see navigate). */
    public final MainWindow getNavigator() {
        return this;
    }

    /** Shows form on the whole screen as the current form (a header's back button: the main form). */
    public final void navigate(PanelConfig form) {
        form.show();
    }

    /** The window is ready once it shows a screen. */
    public static boolean isReady() {
        return instance.getCurrent() != null;
    }

    /** Full screen hides the title bar; the window's own toolbar is added in onEnter either way. */
    public final void setFullScreen(boolean full) {
        super.setTitleBarVisible(!full);
    }
    
    public void onInit() {
    }
    
    public final NavigationState getCurrent() {
        return this.current;
    }

    /** Runs a command on the current screen, as if it had been chosen there (showItem). */
    public final void execute(Command command) {
        if (this.current != null) {
            this.current.showItem(command);
        }
    }

    public final boolean isDragging() {
        return this.dragging;
    }

    public final Command getFocus() {
        return this.focus;
    }

    public ImageSlot getMenuModel() {
        return null;
    }

    public final ProgressHeaderBar getToolbar() {
        return this.toolbar;
    }

    public final ConnectionCallback getRenderer() {
        return this.renderer;
    }

    /**
     * Returns the live list, so changes made by callers affect later popups. Use copyItems() for a
     * snapshot.
     */
    public final Vector getItems() {
        return this.items;
    }

    public final ButtonBarPanel getHandler() {
        return this.handler;
    }

    /**
     * The bar that shows a list's commands while soft keys are hidden (getHandler): the commands
     * it lists stay on screens' menus while it is shown. Null with soft keys shown.
     */
    public final ButtonBarPanel getCommandFilter() {
        return this.handler;
    }

    // The names the list screens (GameScreen2 and its pages) use.

    /** The window's soft-key bar (its menu form). */
    public final FormConfig getSoftKeys() {
        return super.getMenuForm();
    }

    /** Runs a command with its data on the current screen, as if it had been chosen there. */
    public final void execute(Command command, Object data) {
        if (this.current != null) {
            this.current.getController().onCommand(command, data);
        }
    }

    /** Opens the command popup for d under a title (see dispatchWithGlyph). */
    public final void dispatchNamed(NavigationState d, CommandListener listener, Component b, Object obj, String title, Icon icon, InputControlButton glyph) {
        this.dispatchWithGlyph(d, listener, b, obj, title, icon, glyph);
    }

    /** Opens the command popup for target under the details command (see dispatchWithMenu). */
    public final void showMenu(NavigationState target, CommandListener listener, Component content, Object itemData, ImageSlot details) {
        this.dispatchWithMenu(target, listener, content, itemData, details);
    }

    public Command getDefaultTarget() {
        return null;
    }

    public void setRenderer(ConnectionCallback r, boolean v) {
        this.renderer = r;
    }

    @Override
    public void onEnter(Task t) {
        super.setRootStyle(super.getStyleSource());
        // The toolbar exists only after onEnter. updateTitle, addText, refreshAll, resetView and
        // dispatchCopy need onEnter to have run first. A title set with setTitle afterwards does
        // not reach this toolbar.
        this.toolbar = new ProgressHeaderBar(this.title);
        super.addComponent((Object) "North", (Component) this.toolbar.getContentPanel());
        // getHandler() stays null unless soft keys are hidden.
        if (ThemeConfig.softKeysHidden) this.handler = new ButtonBarPanel(this);
    }

    public final void setTarget(NavigationState state) {
        this.target = state;
    }

    /** The state shown last (setTarget), under the name the IM lists ask for it by. */
    public final NavigationState getActiveTarget() {
        return this.target;
    }

    public void onDrop(NavigationState a, NavigationState b) {
	}

    /**
     * Does nothing while there are no commands. The slot is prepared before its popup is fetched.
     * The entry is shown only when itemData is non-null.
     */
    public final void dispatchWithMenu(NavigationState target, CommandListener listener, Component content, Object itemData, ImageSlot details) {
        if (this.items.size() != 0) {
            // A fresh popup each time, as the options menu takes it (NavigationState.handleEvent):
            // one shown before keeps its rows and is not filled again.
            MidletApp.getInstance().getDisplayListener().disposeEntry((short) 7);
        	MidletApp.getInstance().getDisplayListener().prepare((short) 7);
            CommandPopup g = (CommandPopup) MidletApp.getInstance().getDisplayListener().peekEntry((short) 7).getController();
            if (details != null) {
                g.setLabel(details.getCaptionText());
                g.setIcon(details.createImage());
            }

            g.configure(listener, this.items, content, itemData, null, null, null, null, null, false);
            if (itemData == null) ObjectAccess.hideEntry(target.getTypeId(), (short)7);
            else ObjectAccess.swapEntriesKeepState(target.getTypeId(), (short)7);
        }
    }

    /** Shows the menu of the current commands for itemData (see dispatchWithMenu). */
    public final void dispatch(NavigationState target, CommandListener listener, Component content, Object itemData, ImageSlot details) {
        dispatchWithMenu(target, listener, content, itemData, details);
    }

    public final void dispatchWithGlyph(NavigationState a, CommandListener listener, Component b, Object obj, String str, Icon icon, InputControlButton z) {
        if (this.items.size() != 0) {
        	MidletApp.getInstance().getDisplayListener().prepare((short) 7);
            CommandPopup g = (CommandPopup) MidletApp.getInstance().getDisplayListener().peekEntry((short) 7).getController();
            g.setLabel(str);
            g.setIcon((Icon) null);
            g.configure(listener, this.items, b, obj, null, null, null, null, z, false);
            ObjectAccess.swapEntriesKeepState(a.getTypeId(), (short)7);
        }
    }

    /**
     * Unlike the other dispatch methods, this runs even with an empty command list. The entry is
     * shown only when v is set and obj or info is non-null.
     */
    public final void dispatchFull(NavigationState a, CommandListener listener, Component b, Object obj, String str, Icon icon, String str2, Icon icon2, Vector info, boolean v, boolean v2) {
    	MidletApp.getInstance().getDisplayListener().prepare((short) 7);
        CommandPopup g = (CommandPopup) MidletApp.getInstance().getDisplayListener().peekEntry((short) 7).getController();
        g.setLabel(str);
        g.setIcon(icon);
        g.configure(listener, this.items, b, obj, str2, icon2, info, a, null, false);
        if ((obj != null || info != null) && v) ObjectAccess.swapEntriesKeepState(a.getTypeId(), (short)7);
        else ObjectAccess.hideEntry(a.getTypeId(), (short)7);
    }

    public final void dispatchWithFlag(NavigationState d, CommandListener listener, Component b, Object obj, String str, Icon icon, boolean v) {
        if (this.items.size() != 0) {
        	MidletApp.getInstance().getDisplayListener().prepare((short) 7);
            CommandPopup g = (CommandPopup) MidletApp.getInstance().getDisplayListener().peekEntry((short) 7).getController();
            g.setLabel(str);
            g.setIcon(icon);
            g.configure(listener, this.items, b, obj, null, null, null, null, null, v);
            if (obj == null) ObjectAccess.hideEntry(d.getTypeId(), (short)7);
            else ObjectAccess.swapEntriesKeepState(d.getTypeId(), (short)7);
        }
    }

    public final void dispatchNamed(NavigationState d, CommandListener listener, Component b, String title, Icon icon) {
        if (this.items.size() != 0) {
        	MidletApp.getInstance().getDisplayListener().prepare((short) 7);
            CommandPopup g = (CommandPopup) MidletApp.getInstance().getDisplayListener().peekEntry((short) 7).getController();
            g.setLabel(title);
            g.setIcon(icon);
            g.configure(listener, this.items, b, null, null, null, null, null, null, false);
            ObjectAccess.swapEntriesKeepState(d.getTypeId(), (short)7);
        }
    }

    /** Opens the command popup for d; shown only with a selection obj (see dispatchWithFlag). */
    public final void showPopup(NavigationState d, CommandListener listener, Component b, Object obj, String str, Icon icon, boolean v) {
        this.dispatchWithFlag(d, listener, b, obj, str, icon, v);
    }

    /**
     * Shows popup over the screen in front; with null, the popup screen in front (if one is)
     * is hidden, as a request starts with no popup left open.
     */
    public final void showPopup(Popup popup, boolean pending) {
        this.setPopupPending(popup != null && pending);
        if (popup != null) {
            popup.setVisible2(true);
        } else if (this.getCurrent() != null && this.getCurrent().getController() instanceof Popup) {
            ((Popup) this.getCurrent().getController()).setVisible2(false);
        }
    }

    /** Opens the command popup for d under a title and icon (see dispatchNamed). */
    public final void showPopup(NavigationState d, CommandListener listener, Component b, String title, Icon icon) {
        this.dispatchNamed(d, listener, b, title, icon);
    }

    /**
     * Ignores every state except the current one. Compares against the singleton, not this.
     */
    public final void handleStateChange(NavigationState state, boolean v) {
        if (instance.current == state) {
            if (ThemeConfig.dualPanelMode) state.processQueue();
            if (ThemeConfig.gradientEnabled) this.setView(state.hasUnprotected());
            if (v) instance.moveToBackground();
        }
    }

    @Override
    public final void updateTitle(String title) {
        this.toolbar.setTitle(title);
    }

    /**
     * Only str and id are used.
     */
    public final void addText(String str, byte b, String title, int id) {
        this.toolbar.setTitleAndStyle(str, id);
    }

    @Override
    public void onCommand(Command cmd, Object obj) {
    }

    @Override
    public void handleEvent(ActionEvent e) {
		
	}
    
    public boolean acceptsAll(Command command, Vector list) {
        return false;
    }
    
    public void onItemChanged(NavigationState state) {
	}

    /**
     * Always hides the entry. The header shows the toolbar's soft key hint unless
     * ThemeConfig.textWrapped is set.
     */
    public final void dispatchCopy(NavigationState d, CommandListener listener, Component b, Object obj, ImageSlot details) {
        if (this.items.size() != 0) {
        	MidletApp.getInstance().getDisplayListener().prepare((short) 7);
            CommandPopup g = (CommandPopup) MidletApp.getInstance().getDisplayListener().peekEntry((short) 7).getController();
            g.setShowBack(false);
            if (!ThemeConfig.textWrapped) g.setHeaderText(instance.toolbar.getSoftKeyHint());
            g.setCloseOnSelect(true);
            g.configure(listener, this.items, null, null, null, null, null, null, null, false);
            ObjectAccess.hideEntry(d.getTypeId(), (short)7);
        }
    }

    public final void dispatchWithName(NavigationState d, CommandListener listener, Component b, String title, Icon icon) {
        if (this.items.size() != 0) {
        	MidletApp.getInstance().getDisplayListener().prepare((short) 7);
            CommandPopup g = (CommandPopup) MidletApp.getInstance().getDisplayListener().peekEntry((short) 7).getController();
            g.setLabel(title);
            g.setIcon(icon);
            g.configure(listener, this.items, b, null, null, null, null, null, null, false);
            g.setHeaderVisible(false);
            ObjectAccess.hideEntry(d.getTypeId(), (short)7);
        }
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Hook run before each layout of the window, so a subclass can re-arrange its parts (the tab
     * window its tab panel); the plain window has none to arrange.
     */
    protected void onPrepareLayout() {
    }

    /** Hook run when the window leaves the display. */
    protected void onDetach() {
    }

    /** The hook runs once the window is the form on the display, when its parts all exist. */
    @Override
    public void doLayout() {
        if (PanelConfig.current == this) {
            this.onPrepareLayout();
        }
        super.doLayout();
    }

    @Override
    public void onHide() {
        super.onHide();
        this.onDetach();
    }

    /** Puts a panel (the tab panel, a screen's button) in a side of the window's border layout. */
    public final void attachPanel(Object constraint, Component panel) {
        super.add(constraint, panel);
    }

    public final void detachComponent(Component component) {
        super.remove(component);
    }

    /** Whether component is a direct part of the window (the tab panel while attached). */
    public final boolean containsComponent(Component component) {
        return super.contains(component);
    }

    /** The window's parts changed: it is laid out again. */
    public final void setModified(boolean modified) {
        super.setDirty(modified);
    }

    public final void attachComponent(Component component, boolean v) {
        // Equivalent to: not a large layout, or not pointer mode.
        if (!ThemeConfig.isLargeLayout() || ThemeConfig.isLargeLayout() && !ThemeConfig.isPointerMode()) {
            super.onAddChild(component);
            component.setSelected(v);
            component.setAttached(true);
        }
    }

    public void onStateChanged(boolean flag) {
    }

    /**
     * Makes target current and always returns true. target and its controller must be non-null.
     * With no source, or a source not in the layout, the target is added at Center directly. If
     * both are already in the layout, only the transition is marked done.
     */
    public final boolean replaceTarget(NavigationState source, NavigationState target) {
        if (source != null) {
            for (int i = 0; i < super.getChildCount(); i++) {
            }
            if (super.hasChild((Component) source.getController().getRootPanel())) {
                if (super.hasChild((Component) target.getController().getRootPanel())) {
                    MidletApp.getInstance().setTransitionDone(true);
                } else {
                    Icon2 icon = null;
                    // The first flag set among focused, modal and sticky is cleared. Modal and
                    // sticky choose their own icon, a focused target gets none, and otherwise the
                    // menu background is used. Type 12 takes its controller's model instead.
                    if (target.isShown()) {
                        if (target.isFocused()) {
                            target.setFocused(false);
                        } else if (target.isModal()) {
                            icon = ThemeConfig.getTextEntry();
                            target.setModal(false);
                        } else if (target.isSticky()) {
                            icon = ThemeConfig.getTextEntryAlt();
                            target.setSticky(false);
                        } else {
                            icon = ThemeConfig.getMenuBackground();
                        }
                        if (target.getTypeId() == (short)12) icon = ((ModelPage)target.getController()).getModel();
                    }
                    // With an icon the swap is animated and RefreshTask finishes it later. Without
                    // one it completes and refreshes immediately.
                    if (icon != null) {
                        super.replace((Component) source.getController().getRootPanel(), (Component) target.getController().getRootPanel(), icon, new RefreshTask(this), -1);
                    } else {
                        super.replace((Component) source.getController().getRootPanel(), (Component) target.getController().getRootPanel(), icon);
                        MidletApp.getInstance().setTransitionDone(true);
                    	MainWindow.getInstance().refreshAll();
                    }
                }
            } else {
                MidletApp.getInstance().setTransitionDone(true);
                super.addChild("Center", (Component) target.getController().getRootPanel());
                // A source let go before the swap (a tabbed form disposed as it leaves: its pages taken
                // out, its root then the form, MultiItemForm.dispose) is not found: a focus left in it,
                // now outside the window, goes to the target, as the swap above hands it on.
                Component owner = super.getFocused();
                if (owner != null && !owner.isWithin(this)) {
                    super.setFocused((Component) target.getController().getRootPanel());
                }
            }
        } else {
            MidletApp.getInstance().setTransitionDone(true);
            super.addChild("Center", (Component) target.getController().getRootPanel());
        }
        // A pending view is attached once and then cleared. Otherwise the target's display is
        // shown, and takes the focus when it can (a list screen's list).
        if (this.view == null) {
            if (target.getController().getDisplay() instanceof Component) DialogBuilder.showIfEnabled((Component) ((FormListener) target.getController()).getDisplay());
            else DialogBuilder.showIfEnabled((Component) target.getController().getRootPanel());
            if (target.getController().getDisplay() instanceof Component && ((Component) target.getController().getDisplay()).isFocusable()) super.setFocused((Component) target.getController().getDisplay());
        } else {
            this.attachComponent(this.view, true);
            this.view = null;
        }
        this.current = target;
        return true;
    }

    @Override
    protected final void dispatchCommand(final Command cmd) {
        // Commands are dropped until a target is set.
        if (this.target == null) return;
        // Leaving a form with changes asks first (ThemeConfig.applyFocusAction) and waits for the
        // answer, so that back command runs off the event thread, as the quit prompt is asked.
        final NavigationState state = this.target;
        if (cmd == super.getBackCommand() && Config.getInstance().isEventThread() && state.getController() instanceof MultiItemForm
                && ThemeConfig.isInteractionEnabled() && ((MultiItemForm) state.getController()).isAutoFocus()
                && ((MultiItemForm) state.getController()).hasChanges()) {
            new Thread(new Runnable() {
                public void run() {
                    state.handleEvent(new ActionEvent(cmd));
                }
            }, "back").start();
            return;
        }
        state.handleEvent(new ActionEvent(cmd));
    }

    public void onVisibleChanged(boolean flag) {

    }

    /** A command is listed once, as on a form (PanelConfig.addCommand): each flush queues the menu again. */
    public final void addItem(Command item) {
        if (this.items.contains(item)) {
            return;
        }
        this.items.addElement((Object) item);
        super.getMenuForm().updateCommands();
    }

    /** The window's commands are its own list (items): the soft-key bar offers these. */
    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final Command getItemAt(int index) {
        return (Command) this.items.elementAt(index);
    }

    /** The command menu titled with a command's title and image (the chat panel's sub-menus). */
    public final void dispatchNamed(NavigationState d, CommandListener listener, Component b, Object itemData, ImageSlot menu) {
        this.dispatchNamed(d, listener, b, menu.getTitle(), menu.getImage());
    }

    /** dispatchWithMenu under the name the chat list opens its item menu by. */
    public final void setTarget(NavigationState target, CommandListener listener, Component content, Object itemData, ImageSlot details) {
        this.dispatchWithMenu(target, listener, content, itemData, details);
    }

    /** addItem under the name the list screens call it by. */
    public final void addCommand(Command item) {
        this.addItem(item);
    }

    /**
     * On the window, clear empties the command menu that the next popup shows (the content is
     * replaced through setView, not removed).
     */
    @Override
    public void clear() {
        this.clearItems();
    }

    /** The chat screens pass a null text area here: it clears the renderer. */
    public final void setRenderer(Renderer r, boolean v) {
        this.setRenderer(r instanceof ConnectionCallback ? (ConnectionCallback) r : null, v);
    }

    public final void setView(Component component) {
        this.view = component;
    }

    /**
     * Shows the soft-key menu bar only while the current state has commands beyond the protected
     * ones (the window's own menu otherwise has nothing to offer).
     */
    public final void setView(boolean hasCommands) {
        if (super.getMenuForm().isVisible() != hasCommands) {
            super.getMenuForm().setVisible(hasCommands);
            super.layoutForm();
        }
    }

    public void onResize(boolean v) {

    }

    public final void setDragging(boolean v) {
        this.dragging = v;
    }

    /**
     * While the command bar is shown the window counts as busy with a gesture, so a release on a
     * list does not also fire its row (see isDragging).
     */
    public final void setRunning(boolean running) {
        this.setDragging(running);
    }

    /**
     * Opens the command popup as dispatchFull does (info holds the items to offer again), with
     * the popup's unfocused and focused looks given; a null look keeps the popup's own.
     */
    public final void showMenu(NavigationState a, CommandListener listener, Component b, Object obj, String str, Icon icon, Style normal, Style focused, Vector info, boolean v, boolean v2) {
        MidletApp.getInstance().getDisplayListener().prepare((short) 7);
        CommandPopup g = (CommandPopup) MidletApp.getInstance().getDisplayListener().peekEntry((short) 7).getController();
        if (normal != null) {
            g.setUnselectedStyle(new Style(normal));
        }
        if (focused != null) {
            g.setSelectedStyle(new Style(focused));
        }
        this.dispatchFull(a, listener, b, obj, str, icon, null, null, info, v, v2);
    }

    /** The command selected in the window (see getFocus). */
    public final Command getSelectedCommand() {
        return this.getFocus();
    }

    /** Repaints component, or with full the whole screen behind it. */
    public final void repaintComponent(Component component, boolean full) {
        if (full) {
            component.moveToBackground();
        } else {
            component.repaint();
        }
    }

    public boolean acceptsItem(Command cmd) {
        return false;
    }

    public void onItemRemoved(Command cmd) {
	}

    public final void setFocus(Command cmd) {
        this.focus = cmd;
    }

    public boolean canAccept() {
        return true;
    }

    public void onBegin() {
	}

    public void onReset() {
		
	}
    
    /**
     * Puts the window on the display (in place of the startup splash) as the current form.
     */
    public final void showMainScreen() {
        Config.getInstance().register(this);
        super.show();
    }

    /**
     * A view set while no screen change came is attached now, once.
     */
    public final void processPending() {
        if (this.view != null) {
            this.attachComponent(this.view, true);
            this.view = null;
        }
    }

    /**
     * The dialog shown over the window last, or null when none is open.
     */
    public final AlertBase getActiveDialog() {
        Vector layers = Config.getInstance().getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (layers.elementAt(i) instanceof AlertBase) {
                return (AlertBase) layers.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Set while a popup is being opened, so the pointer release that opened it is not taken as a
     * choice in it.
     */
    public final boolean isPopupPending() {
        return this.popupPending;
    }

    public final void setPopupPending(boolean pending) {
        this.popupPending = pending;
    }

    public final void removeCommand(Command item) {
        this.items.removeElement((Object) item);
        super.getMenuForm().updateCommands();
    }

    public final void clearItems() {
        this.items.removeAllElements();
        super.getMenuForm().updateCommands();
    }

    /**
     * Shallow copy: the caller can change the list, but the commands themselves are shared.
     */
    public final Vector copyItems() {
        Vector v = new Vector();

        for (int i = 0; i < this.items.size(); ++i) v.addElement(this.items.elementAt(i));

        return v;
    }

    /**
     * Only repaints. refreshAll also lays out children and revalidates the toolbar. resetView lays
     * out and repaints both this window and the toolbar.
     */
    public final void refreshView() {
        super.setCachedLayer(true);
        super.moveToBackground();
    }

    public final void refreshAll() {
        super.setCachedLayer(true);
        super.relayoutChildren();
        super.moveToBackground();
        this.toolbar.revalidate();
    }

    /**
     * After the application's reset: the popup commands are dropped and the window and its bar
     * are laid out afresh (resetView).
     */
    public final void resetState() {
        this.clearItems();
        this.resetView();
    }

    public final void resetView() {
        super.setCachedLayer(true);
        super.relayoutChildren();
        super.moveToBackground();
        this.toolbar.setCachedLayer(true);
        this.toolbar.relayoutChildren();
        this.toolbar.moveToBackground();
    }

    public void onPause() {
	}

    public void onResume() {
	}
}
