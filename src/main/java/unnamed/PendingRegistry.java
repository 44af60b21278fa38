/*
 * Tracks pending request rows for one account: 12-slot arrays from newRecord, keyed by slot 0,
 * with the state in slot 4. updateState picks a row's state and hands the row to the account's
 * contacts. getSent and findRecord read the list, and flush empties it by passing each row to
 * accept, which clears its slots. The static tables list preset service hosts.
 */
package unnamed;

public final class PendingRegistry implements Callback {
    public static final Integer STATE_READY = new Integer(0);

    public static final Integer STATE_SENT = new Integer(1);

    public static final Integer STATE_WAITING = new Integer(2);

    /** The request was answered: accepted or rejected by the user. */
    public static final Integer ACCEPTED = new Integer(3);

    public static final Integer REJECTED = new Integer(4);

    private Account account;

    /**
     * Reused by getSent, which refills it on every call, and emptied by flush; a list returned
     * earlier changes with the next call.
     */
    private ObjectList sentItems = new ObjectList();

    private ObjectList entries = new ObjectList();

    public PendingRegistry(Account acct) {
        this.account = acct;
    }

    /**
     * Six rows of host name and icon, one per preset gateway.
     */
    public static RowTable createServiceTable() {
        RowTable table = new RowTable();
        table.add(new Object[]{"msn.jappix.com", ResourceManager.getImage((short) 12345, (short) 0, false)});
        table.add(new Object[]{"icq.jappix.com", ResourceManager.getImage((short) 12349, (short) 0, false)});
        table.add(new Object[]{"aim.jappix.com", ResourceManager.getImage((short) 12348, (short) 0, false)});
        table.add(new Object[]{"yahoo.jappix.com", ResourceManager.getImage((short) 12346, (short) 0, false)});
        table.add(new Object[]{"xmpp.jappix.com", ResourceManager.getImage((short) 12352, (short) 0, false)});
        table.add(new Object[]{"facebook.jappix.com", ResourceManager.getImage((short) 12430, (short) 0, false)});
        return table;
    }

    /**
     * Sets slot 0 user, 3 name and 2 tag, state STATE_WAITING, slot 6 true and slot 7 false; the
     * other slots stay null.
     */
    public static Object[] newRecord(String user, String name, String tag) {
        Object[] row = new Object[12];
        row[0] = user;
        row[3] = name;
        row[2] = tag;
        row[4] = STATE_WAITING;
        row[6] = MidletApp.booleanTrue;
        row[7] = MidletApp.booleanFalse;
        return row;
    }

    /**
     * One IRC host, with no icon.
     */
    public static RowTable createIrcTable() {
        RowTable table = new RowTable();
        table.add(new Object[]{"irc.jabberfr.org", null});
        return table;
    }

    @Override
    public void accept(Object data) {
        Object[] conf = (Object[]) data;
        MidletApp.clearArray(conf);
    }

    public void add(Object[] data) {
        this.entries.add(data);
    }

    public void updateState(Object[] row, Integer state, int accountType, boolean resume, boolean condition, Task owner) {
        // Without resume, condition forces STATE_SENT. Otherwise a given state is kept, and a null
        // state is chosen from accountType and the row.
        if (!resume) {
            if (condition) {
                state = STATE_SENT;
            } else {
                if (state == null) {
                    // Type 3 and every value other than -1 give STATE_WAITING, or STATE_SENT once
                    // slot 9 is set.
                    if (accountType == 3) {
                        state = STATE_WAITING;
                        if (row[9] != null) {
                            state = STATE_SENT;
                        }
                    } else if (accountType == -1) {
                        // Type -1 gives STATE_SENT when slot 6 is false and slot 9 is set.
                        // Otherwise it gives STATE_READY, and a null slot 5 gets a default string.
                        if (!(Boolean) row[6] && row[9] != null) {
                            state = STATE_SENT;
                        } else {
                            state = STATE_READY;
                            if (row[5] == null) {
                                row[5] = ResourceManager.lookupString((short) 12434);
                            }
                        }
                    } else {
                        state = STATE_WAITING;
                        if (row[9] != null) {
                            state = STATE_SENT;
                        }
                    }
                }
            }
        } else if (row[9] != null && row[4] == STATE_WAITING) {
            // In resume mode the given state is kept, unless slot 9 is set and slot 4 holds the
            // STATE_WAITING object itself. That identity comparison matches the constant newRecord
            // stores, and then the state becomes STATE_SENT.
            state = STATE_SENT;
        }
        // A null state leaves both the row and the contacts untouched.
        if (state != null) {
            row[4] = state;
            this.account.getContacts().addEntryFromEvent(row, owner);
        }
    }

    public Object[] findRecord(String id) {
        Object[] row = null;
        for (int i = 0; i < this.entries.size(); i = i + 1) {
            Object[] item = (Object[]) this.entries.get(i);
            // Returns the first row whose slot 0 equals id, or null when none does.
            if (((String) item[0]).equals(id)) {
                row = item;
                break;
            }
        }
        return row;
    }

    public ObjectList getSent() {
        this.sentItems.clear();
        for (int i = 0; i < this.entries.size(); i = i + 1) {
            Object[] item = (Object[]) this.entries.get(i);
            // Integer.equals compares values, so any Integer equal to 1 counts as sent.
            if (((Integer) item[4]).equals(STATE_SENT)) {
                this.sentItems.add(item);
            }
        }
        return this.sentItems;
    }

    public void flush() {
        try {
            this.sentItems.clear();
            this.entries.dispatchAll(this);
        } catch (Exception e) {
            // Errors are logged and not rethrown.
            MidletApp.logError(e);
        }
    }

    public ObjectList getEntries() {
        return this.entries;
    }
}
