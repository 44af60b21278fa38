package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Cache of NavigationState entries keyed by type id, holding at most one entry per id. Subclasses
 * may override createEntry, update and handleCommand; the other public methods are final.
 */
public abstract class DisplayableCache {
    private Hashtable entries = new Hashtable();

    /**
     * Short compares by value, so a fresh Short finds entries stored under any other Short with
     * the same value. getEntry and peekEntry rely on this when they build their keys inline.
     */
    private static Short toKey(short typeId) {
        return new Short(typeId);
    }

    /**
     * Ids not listed here return null. getOrCreateEntry then fails when storing that null, because
     * Hashtable rejects null values.
     */
    protected NavigationState createEntry(short typeId) {
        Object entry = null;
        switch(typeId) {
        case 4:
            entry = (new TimeAndSecuritySettingsPage((short)4, true)).build();
            break;
        case 7:
            entry = (new CommandPopup((short)7)).build();
            break;
        case 9:
            entry = (new InfoScreen((short)9)).build();
            break;
        case 12:
            entry = (new ModelPage((short)12)).build();
            break;
        case 13:
            entry = (new SettingsPanel((short)13)).build();
            break;
        case 14:
            SelectorPanel selector = new SelectorPanel((short)14, (short)1609, false, true);
            StandardListItem listItem = new StandardListItem(-1, false, ThemeConfig.buildIconForKey((short)9), (String)null, false);
            ResourceManager.lookupString((short)1203);
            selector.showItems((ObjectList)null, (CellBase)listItem);
            entry = selector.build();
            break;
        case 16:
            entry = (new MainMenuScreen((short)16)).build();
        }

        return (NavigationState)entry;
    }

    /**
     * Returns null when nothing is stored. If skipLocked is true, it also returns null when the
     * stored entry is locked.
     */
    public final NavigationState getEntry(short typeId, boolean skipLocked) {
        NavigationState entry = (NavigationState)this.entries.get(new Short(typeId));
        return entry != null && entry.isLocked() && skipLocked ? null : entry;
    }

    /**
     * Removes completed entries only, calling onExit with a null task. An entry is removed even
     * when onExit throws; the exception is logged, not rethrown.
     */
    public final void clearEntries() {
        Enumeration keys = this.entries.keys();
        boolean removed = true;

        while(removed) {
            removed = false;

            while(keys.hasMoreElements()) {
                Short key = (Short)keys.nextElement();
                NavigationState entry = (NavigationState)this.entries.get(key);
                if (entry != null && entry.isCompleted()) {
                    try {
                        entry.getController().onExit((Task)null);
                        this.entries.remove(key);
                        removed = true;
                    } catch (Exception e) {
                        MidletApp.logError(e);
                        this.entries.remove(key);
                        removed = true;
                    }
                }
            }
        }

    }

    public final void addEntry(NavigationState entry) {
        this.entries.put(toKey(entry.getTypeId()), entry);
    }

    public void update(StringList first, StringList second) {
    }

    /**
     * Auto-selected entries stay cached. Any other entry gets onExit with the caller's task and is
     * dropped whether or not onExit throws.
     */
    /**
     * Drops the cached entry (see removeEntry) so the next getOrCreateEntry builds the screen
     * afresh, as the contact picker is shown new each time.
     */
    public final void showEntry(short typeId, Object task) {
        this.removeEntry(typeId, (Task) task);
    }

    /**
     * Drops the cached entry so the next getOrCreateEntry builds the screen afresh (showEntry),
     * as the contact info screen is shown new each time.
     */
    public final void showScreen(short typeId, Object task) {
        this.showEntry(typeId, task);
    }

    /** removeEntry without a task for the screen's onExit. */
    public final void removeEntry(short typeId) {
        this.removeEntry(typeId, (Task) null);
    }

    /** removeEntry and getOrCreateEntry under the names the chat panel uses for a picker. */
    public final void remove(short typeId) {
        this.removeEntry(typeId);
    }

    public final NavigationState getChannel(short typeId) {
        return this.getOrCreateEntry(typeId);
    }

    public final void removeEntry(short typeId, Task task) {
        Short key = toKey(typeId);
        NavigationState entry = (NavigationState)this.entries.get(key);
        if (entry != null && !entry.isAutoSelected()) {
            try {
                entry.getController().onExit(task);
                this.entries.remove(key);
            } catch (Exception e) {
                MidletApp.logError(e);
                this.entries.remove(key);
            }
        }

    }

    /**
     * Commands 0 to 5 are shown as notices. Anything else returns false so an override can handle
     * it.
     */
    public boolean handleCommand(short command) {
        boolean handled;
        switch(command) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
            AlertDialog.showNotice(command);
            handled = true;
            break;
        default:
            handled = false;
        }

        return handled;
    }

    public final NavigationState peekEntry(short typeId) {
        return (NavigationState)this.entries.get(new Short(typeId));
    }

    /**
     * Any failure, including a null from createEntry rejected by Hashtable.put, is shown and
     * rethrown as a RuntimeException with the id in its message. Example: id 5 with message "x"
     * gives "[Displayable] ID:5 x". Nothing is stored on failure.
     */
    public final NavigationState getOrCreateEntry(short typeId) {
        try {
            Short key = toKey(typeId);
            NavigationState entry = (NavigationState)this.entries.get(key);
            if (entry == null) {
                entry = this.createEntry(typeId);
                this.entries.put(key, entry);
            }

            return entry;
        } catch (Exception e) {
            String message = "[Displayable] ID:" + typeId + " " + e.getMessage();
            RuntimeException error = new RuntimeException(message);
            AlertDialog.showError((Throwable)error, (String)null);
            throw error;
        }
    }

    /**
     * Makes the entry ready before its screen is used: it is built if missing and entered again
     * (with a null task) when it is locked, so peekEntry then finds it.
     */
    /** prepare with the task the locked entry is entered with. */
    public final void prepare(short typeId, Task task) {
        NavigationState entry = this.getOrCreateEntry(typeId);
        if (entry.isLocked()) {
            entry.getController().onEnter(task);
            entry.clearLocked(false);
        }
    }

    public final void prepare(short typeId) {
        NavigationState entry = this.getOrCreateEntry(typeId);
        if (entry.isLocked()) {
            entry.getController().onEnter((Task)null);
            entry.clearLocked(false);
        }

    }

    /** peekEntry under the name the popups look their state up by. */
    public final NavigationState findState(short typeId) {
        return this.peekEntry(typeId);
    }

    /** An entry built outside the cache (the IM tab) joins it under its own id. */
    public final void push(NavigationState entry) {
        this.addEntry(entry);
        entry.getController().init((Task) null);
        // Entered now, as ObjectAccess.acquireEntry enters a locked entry: not entered again.
        entry.clearLocked(false);
    }

    /** Drops the completed entries (see clearEntries), as the free-memory command does. */
    public final void clear() {
        this.clearEntries();
    }

    public final void loadDialog(short typeId) {
        this.prepare(typeId);
    }

    public final NavigationState getDialog(short typeId) {
        return this.peekEntry(typeId);
    }

    /**
     * Works like clearEntries for a single id: only a completed entry is exited and removed.
     */
    public final void disposeEntry(short typeId) {
        Short key = toKey(typeId);
        NavigationState entry = (NavigationState)this.entries.get(key);
        if (entry != null && entry.isCompleted()) {
            try {
                entry.getController().onExit((Task)null);
                this.entries.remove(key);
            } catch (Exception e) {
                MidletApp.logError(e);
                this.entries.remove(key);
            }
        }

    }
}
