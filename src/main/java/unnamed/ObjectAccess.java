package unnamed;

public class ObjectAccess {
    static NavigationForm manager = new NavigationForm();

    /** Closes the popup screen last entered, if any, before a dialog takes the display. */
    public static final void clearInstance() {
        GameScreen.clearInstance();
    }

    public static final NavigationState getEntryOrNull(short typeId) {
        return MidletApp.getInstance().getDisplayListener().peekEntry(typeId);
    }

    /**
     * A locked entry counts as absent here, so it is entered again with a null task and unlocked.
     * getOrCreateEntry returns that same stored entry rather than building a new one.
     */
    public static final NavigationState acquireEntry(short typeId, Task task) {
        MidletApp app = MidletApp.getInstance();
        NavigationState entry = app.getDisplayListener().getEntry(typeId, true);
        if (entry == null) {
            entry = getOrCreateEntry(typeId);
            entry.getController().onEnter((Task)null);
            entry.clearLocked(false);
        }

        return entry;
    }

    public static final boolean swapEntries(short fromId, short toId) {
        return swapEntriesInternal(fromId, toId, false, true, true);
    }

    /**
     * Both entries are fetched before the try, so a failure creating either one propagates even
     * when reportErrors is false. Errors inside the try are swallowed, and shown with the tag
     * "DNE" only if reportErrors is set. Returns whether the manager path was chosen.
     */
    private static final boolean swapEntriesInternal(short fromId, short toId, boolean keepState, boolean withTransition, boolean reportErrors) {
        boolean animated = false;
        NavigationState from = getOrCreateEntry(fromId);
        NavigationState to = getOrCreateEntry(toId);

        try {
            // With the same id on both sides, the target is re-entered through transitionTo with
            // no source and no task.
            if (fromId == toId) {
                getOrCreateEntry(toId).transitionTo((NavigationState)null, (Task)null, true);
            } else {
                boolean canAnimate;
                // With keepState set, the manager path is never used. Otherwise only a target that
                // can close and is visible goes through the manager.
                if (!keepState) {
                    if (to.getCanClose() && to.isVisible()) {
                        canAnimate = true;
                    } else {
                        if (from != null && from.getCanSave()) {
                        }
                        canAnimate = false;
                    }
                } else {
                    canAnimate = false;
                }

                if (!keepState) {
                    animated = canAnimate;
                }

                if (animated) {
                    manager.begin(from, to, withTransition);
                    manager.execute();
                } else {
                    moveEntry(from, to, (Task)null, (DownloadHandler)null, withTransition);
                }
            }
        } catch (Throwable t) {
            if (reportErrors) {
                AlertDialog.showError(t, "DNE");
            }
        }

        return animated;
    }

    public static final NavigationState getOrCreateEntry(short typeId) {
        MidletApp app = MidletApp.getInstance();
        return app.getDisplayListener().getOrCreateEntry(typeId);
    }

    /**
     * Order matters here. The target is unlocked and paused before the source is notified, and the
     * transition runs before the source is detached.
     */
    static final void moveEntry(NavigationState from, NavigationState to, Task task, DownloadHandler handler, boolean withTransition) {
        if (to.isLocked()) {
            to.getController().onEnter(task);
            to.clearLocked(false);
        }

        if (to.getCanClose()) {
            try {
                // A silent target is reset before it is paused.
                if (to.isSilent()) {
                    to.reset();
                    to.getController().onPause(task);
                    to.setCanClose(false);
                } else {
                    to.getController().onPause(task);
                    to.setCanClose(false);
                }
            } catch (Exception e) {
                // If pausing fails, the source is reconnected and the target's close flag is
                // restored before the exception propagates.
                from.reconnect();
                to.setCanClose(true);
                throw e;
            }

            // A non-empty MultiItemForm panel is moved back to index 0.
            if (to.getController() instanceof MultiItemForm && ((MultiItemForm)to.getController()).getPanel() != null && !((MultiItemForm)to.getController()).getPanel().isEmpty()) {
                ((MultiItemForm)to.getController()).getPanel().setIndex(0);
            }
        }

        ButtonBarPanel.clearSelection();
        if (from.getCanSave()) {
            from.getController().onShowing(task);
            // A busy source that is not auto-selected leaves the cache when music is off or the
            // source is cached. The same test decides the detach below.
            if (from.getBusy() && !from.isAutoSelected() && (!MidletApp.musicOn || from.isCached())) {
                MidletApp.getInstance().getDisplayListener().removeEntry(from.getTypeId(), task);
            }
        }

        // When the current Config is not enabled, the transition is queued as a NavigationTask
        // instead of running here.
        if (!Config.getInstance().isEventThread()) {
            // The source is let go once the queued change has replaced it on the window.
            MidletApp.postEvent(new Runnable() {
                public void run() {
                    new NavigationTask(to, from, task, handler, withTransition).run();
                    leave(from);
                }
            });
        } else {
            to.transitionTo(from, task, false);
            leave(from);
        }
    }

    private static void leave(NavigationState from) {
        if (from.isSelectable() && from.getCanSave()) {
            if (from.getBusy() && !from.isAutoSelected() && (!MidletApp.musicOn || from.isCached())) {
                from.detach();
            }

            from.disableSelection(false);
        }

    }

    /**
     * The entry for the id, built if missing and entered again when it is locked, so its
     * controller and payload are ready to use.
     */
    public static final NavigationState getScreen(short typeId) {
        return acquireEntry(typeId, (Task)null);
    }

    /** getScreen, as the group chat form takes the chat services menu before switching to it. */
    public static final NavigationState switchEntry(short typeId) {
        return getScreen(typeId);
    }

    /** getScreen under the name the chat list calls it by. */
    public static final NavigationState getEntry(short typeId) {
        return getScreen(typeId);
    }

    /** getScreen under the name the device login form finds its own shown entry by. */
    public static final NavigationState top(short typeId) {
        return getScreen(typeId);
    }

    /**
     * Closes toId (a popup, dialog or sub-screen) and returns to fromId, as swapEntriesSilent
     * from toId to fromId: failures are not reported, since the entry may already be gone.
     */
    /**
     * Opens the location screen (5000) for a contact's location, returning to fromId; see
     * LocationEditorScreen.openScreen.
     */
    public static final void openScreen(PresenceModel contact, Location2 location, short fromId, short panelId, boolean notifyOnSave) {
        LocationEditorScreen.openScreen(contact, location, fromId, panelId, notifyOnSave);
    }

    /** Opens toId over fromId at once (no transition), keeping fromId's state. */
    public static final boolean hideEntry(short fromId, short toId) {
        return swapEntriesInternal(fromId, toId, true, false, true);
    }

    public static final boolean swapEntriesKeepState(short fromId, short toId) {
        return swapEntriesInternal(fromId, toId, true, true, true);
    }

    /** Opens toId over the screen in front (or on its own when none is), keeping that screen's state. */
    public static final boolean swapEntriesKeepState(short toId) {
        NavigationState current = MainWindow.getInstance().getCurrent();
        return swapEntriesKeepState(current != null ? current.getTypeId() : toId, toId);
    }

    /** Opens toId over fromId, keeping fromId's state to come back to (swapEntriesKeepState). */
    public static final boolean restoreEntry(short fromId, short toId) {
        return swapEntriesKeepState(fromId, toId);
    }

    /** Same as refreshEntry: the map options go back to the map screen. */
    public static final boolean bindDisplay(short fromId, short toId) {
        return swapEntries(fromId, toId);
    }

    /** Leaves form fromId for screen toId (swapEntries), as the small forms close after OK or Back. */
    public static final boolean refreshEntry(short fromId, short toId) {
        return swapEntries(fromId, toId);
    }

    public static final boolean swapEntriesSilent(short fromId, short toId) {
        return swapEntriesInternal(fromId, toId, true, true, false);
    }

    /**
     * Always targets type 7, which createEntry builds as a CommandPopup, and runs without a
     * transition.
     */
    public static final boolean swapEntriesQuiet(short fromId, short toId) {
        return swapEntriesInternal(fromId, (short)7, true, false, true);
    }
}
