/*
 * Wraps one stored object named by a url. open() lazily gets the NamedException connection from
 * DbTypes and builds a ConfigReader session over it. The count, write, execute and configure
 * methods then hand work to those two objects, so open must come before them. Instance methods
 * turn failures into a StoreException whose text comes from getExceptionMessage, and sneakyThrow
 * rethrows it unchecked. close and delete release the objects and null the connection, so open can
 * reopen it. Static helpers turn a PresenceModel's visibility, priority and state into localized
 * status text and icons from ResourceManager.
 */
package unnamed;

import java.io.IOException;

public class ConnectionHandle {

    /**
     * Null until open() succeeds; isOpen tests it, and close and delete set it back to null.
     */
    private NamedException connection;
    /**
     * Built in open() over the current connection; writeWithListener and writeBatch create row
     * readers from it.
     */
    private ConfigReader session;
    /**
     * -1 turns the cap off; any other value makes write(BaseRecord) refuse new rows once the
     * connection's usage count reaches it.
     */
    private int connectionLimit;
    /**
     * Passed as the second argument of DbTypes.openObject in open().
     */
    private boolean secure;
    /**
     * Passed to the ConfigReader constructor when open() builds the session.
     */
    private boolean compress;
    /**
     * Names the stored object for open(), and for the removal done by delete().
     */
    private String url;

    /**
     * Leaves every field at its Java default, so url is null and connectionLimit is 0 rather than
     * -1.
     */
    public ConnectionHandle() {
    }

    /**
     * Only records settings; nothing is opened until open() is called. The cap starts at -1 (off)
     * and secure starts at true.
     */
    public ConnectionHandle(String url, boolean compress) {
        this.connectionLimit = -1;
        this.secure = true;
        this.compress = MidletApp.backlightOn;
        this.url = url;
        this.compress = compress;
    }

    /**
     * Gives the presence date text only for a visible presence that has one; otherwise null. For
     * example, a reachable presence with date "D" and no idle text yields "D".
     */
    public static String getErrorText(PresenceModel presence) {
        String errorText = null;
        if (presence != null && presence.isVisible()) {
            if (presence.getPresenceDate() != null) {
                String statusText = presence.getPresenceDate();
                // Drops the date when the presence is unreachable and carries idle text.
                if (!presence.isReachable(false) && presence.getIdleText() != null) {
                    statusText = null;
                }
                // Even a reachable presence with idle text gets null when its state is -1; any
                // other state keeps the date.
                if (presence.getIdleText() == null || presence.getState() != -1) {
                    errorText = statusText;
                }
            }
        }
        return errorText;
    }

    /**
     * Builds a status line by taking the first case that matches, in this order: no presence, not
     * visible, idle, ignored by the account, primary ranked, state 4, priority 2 or 3, anything
     * else. Wherever a resource string would be chosen, primaryOnly yields null instead, except in
     * the idle branch. includeNickname appends the presence date in brackets. overrideFlag makes
     * the priority 2/3 branch skip the custom status.
     */
    public static String describeError(PresenceModel presence, AbstractAccountPanel accountPanel,
            boolean includeNickname, boolean primaryOnly, boolean overrideFlag) {
        String status = null;
        // A missing presence returns at once, so nothing below needs a null check on presence.
        if (presence == null) {
            if (primaryOnly) {
                status = null;
            } else {
                status = ResourceManager.lookupString((short) 12449);
            }
            return status;
        }
        // With no account panel the invisible case returns at once. A disconnected panel, or a
        // connected one with type code 2, gets the same string. Any other connected panel gets
        // another string plus the bracketed nickname, returned at once.
        if (!presence.isVisible()) {
            if (accountPanel != null) {
                if (primaryOnly) {
                    status = null;
                } else if (!accountPanel.isConnected()) {
                    status = ResourceManager.lookupString((short) 12450);
                } else {
                    boolean z = accountPanel.getTypeCode().intValue() == 2;
                    Object connectingResource;
                    // The chosen string is carried in connectingResource and copied into status
                    // after the branch, then reaches the final return.
                    if (z) {
                        connectingResource = ResourceManager.lookupString((short) 12450);
                    } else {
                        status = ResourceManager.lookupString((short) 12449);
                        if (presence.getNickname() != null) {
                            status += " [" + presence.getNickname() + "]";
                        }
                        return status;
                    }
                    status = (String) connectingResource;
                }
            } else {
                if (primaryOnly) {
                    status = null;
                } else {
                    status = ResourceManager.lookupString((short) 12450);
                }
                return status;
            }
        } else if (presence.isIdle()) {
            status = presence.getCustomStatus();
            if (status == null) {
                status = ResourceManager.lookupString((short) 12451);
            }
            if (includeNickname && presence.getPresenceDate() != null) {
                status += " [" + presence.getPresenceDate() + "]";
            }
        } else if (Accounts.isIgnored(accountPanel.getAccountId(), presence.getJid())) {
            if (primaryOnly) {
                status = null;
            } else {
                status = ResourceManager.lookupString((short) 12984);
            }
        } else if (presence.isPrimaryRanked()) {
            if (primaryOnly) {
                status = null;
            } else {
                status = ResourceManager.lookupString((short) 12447);
                if (presence.getPriority() == 1) {
                    status += "(" + ResourceManager.lookupString((short) 12448) + ")";
                }
            }
        } else if (presence.getState() == 4) {
            if (primaryOnly) {
                status = null;
            } else {
                status = ResourceManager.lookupString((short) 12449);
            }
        } else if (presence.getPriority() == 2 || presence.getPriority() == 3) {
            if (presence.isPending()) {
                if (primaryOnly) {
                    status = null;
                } else {
                    status = ResourceManager.lookupString((short) 12688);
                }
            } else {
                if (!overrideFlag) {
                    status = presence.getCustomStatus();
                }
                if (status == null && !primaryOnly) {
                    switch (presence.getState()) {
                        case -2:
                            status = ResourceManager.lookupString((short) 12449);
                            if (presence.getIdleText() != null) {
                                // In state -2 the idle text replaces the base string completely;
                                // in state -1 it is appended after a space. Both clear
                                // includeNickname, so no date suffix follows idle text.
                                status = ResourceManager.lookupString((short) 12233) + ":" + presence.getIdleText();
                                includeNickname = false;
                            }
                            if (presence.getNickname() != null) {
                                status += " [" + presence.getNickname() + "]";
                            }
                            break;
                        case -1:
                            status = ResourceManager.lookupString((short) 13960);
                            if (presence.getIdleText() != null) {
                                status += " " + ResourceManager.lookupString((short) 12233) + ":" + presence.getIdleText();
                                includeNickname = false;
                            }
                            if (presence.getNickname() != null) {
                                status += " [" + presence.getNickname() + "]";
                                break;
                            }
                            break;
                        case 0:
                            status = ResourceManager.lookupString((short) 12100);
                            break;
                        case 1:
                            status = ResourceManager.lookupString((short) 12099);
                            break;
                        case 2:
                            status = ResourceManager.lookupString((short) 12098);
                            break;
                        case 3:
                            status = ResourceManager.lookupString((short) 12097);
                            break;
                        default:
                            break;
                    }
                }
            }
            // Requiring a non-null status keeps string concatenation from producing "null [date]"
            // when the switch matched no state.
            if (includeNickname && presence.getPresenceDate() != null && !primaryOnly && status != null) {
                status += " [" + presence.getPresenceDate() + "]";
            }
        } else if (primaryOnly) {
            status = null;
        } else {
            status = ResourceManager.lookupString((short) 12452);
        }
        return status;
    }

    /**
     * Prefers the display name, then the jid, then "?", so the result is never null; presence
     * itself must be non-null.
     */
    public static String getDisplayName(PresenceModel presence, boolean allowSenderField, String fallback) {
        String displayName = presence.getJid();
        if (presence.getDisplayName() != null) {
            displayName = presence.getDisplayName();
        }
        if (displayName == null) {
            displayName = "?";
        }
        return displayName;
    }

    /**
     * The exception types are tested in the order written, and the first match picks a fixed
     * resource string. Any other exception yields its own getMessage(), which may be null.
     */
    public static final String getExceptionMessage(Exception ex) {
        return ex instanceof HandshakeException ? ResourceManager.lookupString((short) 1051) : ex instanceof ConnectionException ? ResourceManager.lookupString((short) 1052) : ex instanceof IoFailure ? ResourceManager.lookupString((short) 1053) : ex instanceof AuthException2 ? ResourceManager.lookupString((short) 1054) : ex.getMessage();
    }

    /**
     * The size is 26 when largeIcon is set, otherwise 13. States -2..3 replace the default image,
     * using the same state-to-image mapping as getErrorIcon; any other status keeps the default.
     */
    public static Icon getStatusIcon(int status, boolean largeIcon) {
        int iconSize = largeIcon ? 26 : 13;
        Icon icon = ResourceManager.getImage((short) 12315, (short) iconSize, true);
        switch (status) {
            case -2:
                icon = ResourceManager.getImage((short) 12239, (short) iconSize, true);
                break;
            case -1:
                icon = ResourceManager.getImage((short) 13959, (short) iconSize, true);
                break;
            case 0:
                icon = ResourceManager.getImage((short) 12105, (short) iconSize, true);
                break;
            case 1:
                icon = ResourceManager.getImage((short) 12104, (short) iconSize, true);
                break;
            case 2:
                icon = ResourceManager.getImage((short) 12103, (short) iconSize, true);
                break;
            case 3:
                icon = ResourceManager.getImage((short) 12102, (short) iconSize, true);
                break;
            default:
                break;
        }
        return icon;
    }

    /**
     * Picks a base icon, then applies overrides in order: idle, then state 4, then ignored, with
     * the later ones winning. A visible, ignored contact who is also idle therefore gets the
     * ignored icon. A null presence returns one fixed image without touching sourcePanel, which
     * must be non-null in every other case.
     */
    public static Icon getErrorIcon(AbstractChatPanel sourcePanel, PresenceModel presence, boolean largeIcon) {
        int iconSize = largeIcon ? 26 : 13;
        Icon icon = null;
        if (presence == null) {
            icon = ResourceManager.getImage((short) 12239, (short) iconSize, true);
        } else {
            // An invisible presence and a disconnected chat session share one icon, and only the
            // overrides below can change it.
            if (!presence.isVisible() || !sourcePanel.getChatSession().isConnected()) {
                icon = ResourceManager.getImage((short) 12118, (short) iconSize, true);
            } else if (presence.isPrimaryRanked()) {
                icon = ResourceManager.getImage((short) 12120, (short) iconSize, true);
            } else if (presence.getPriority() == 2 || presence.getPriority() == 3) {
                if (presence.isPending()) {
                    icon = ResourceManager.getImage((short) 12687, (short) iconSize, true);
                } else {
                    switch (presence.getState()) {
                        case -2:
                            icon = ResourceManager.getImage((short) 12239, (short) iconSize, true);
                            break;
                        case -1:
                            icon = ResourceManager.getImage((short) 13959, (short) iconSize, true);
                            break;
                        case 0:
                            icon = ResourceManager.getImage((short) 12105, (short) iconSize, true);
                            break;
                        case 1:
                            icon = ResourceManager.getImage((short) 12104, (short) iconSize, true);
                            break;
                        case 2:
                            icon = ResourceManager.getImage((short) 12103, (short) iconSize, true);
                            break;
                        case 3:
                            icon = ResourceManager.getImage((short) 12102, (short) iconSize, true);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                icon = ResourceManager.getImage((short) 12315, (short) iconSize, true);
            }
            if (presence.isIdle()) {
                icon = ResourceManager.getImage((short) 12119, (short) iconSize, true);
            }
            if (presence.getState() == 4) {
                icon = ResourceManager.getImage((short) 12239, (short) iconSize, true);
            }
            // A failure while checking the ignore list is logged, and the icon chosen so far is
            // kept.
            try {
                if (Accounts.isIgnored(sourcePanel.getChatSession().getAccountId(), presence.getJid())) {
                    icon = ResourceManager.getImage((short) 12121, (short) iconSize, true);
                }
            } catch (Exception ex) {
                MidletApp.logError(ex);
            }
        }
        return icon;
    }

    /**
     * Treats the url as valid when DbTypes.openObject(url, false) succeeds, and closes the opened
     * object at once. Only a StoreException means invalid; other exceptions propagate.
     */
    public static final boolean isValidUrl(String url) {
        boolean valid = true;
        try {
            DbTypes.openObject(url, false).close();
        } catch (StoreException e) {
            valid = false;
        }
        return valid;
    }

    /**
     * Maps a condition to its localized text. -2 with verbose gives the same text as -1, and any
     * value outside -2..4 returns null. Unlike describeError, state 4 has its own string here.
     */
    public static String getStatusText(int condition, boolean verbose) {
        String statusText = null;
        switch (condition) {
            case -2:
                if (!verbose) {
                    statusText = ResourceManager.lookupString((short) 12449);
                    break;
                } else {
                    statusText = ResourceManager.lookupString((short) 13960);
                    break;
                }
            case -1:
                statusText = ResourceManager.lookupString((short) 13960);
                break;
            case 0:
                statusText = ResourceManager.lookupString((short) 12100);
                break;
            case 1:
                statusText = ResourceManager.lookupString((short) 12099);
                break;
            case 2:
                statusText = ResourceManager.lookupString((short) 12098);
                break;
            case 3:
                statusText = ResourceManager.lookupString((short) 12097);
                break;
            case 4:
                statusText = ResourceManager.lookupString((short) 12101);
                break;
        }
        return statusText;
    }

    /**
     * Like getErrorIcon, but the switch reads getRank instead of getState and has an extra image
     * for rank 4. An invisible presence returns null, and presence must be non-null. A priority
     * other than 2 or 3 gets the default image; after that the idle override and then the ignored
     * override apply.
     */
    public static Icon getWarningIcon(AbstractChatPanel sourcePanel, PresenceModel presence, boolean largeIcon) {
        Icon icon = null;
        int iconSize = largeIcon ? 26 : 13;
        if (presence.isVisible()) {
            if (presence.isPrimaryRanked()) {
            }
            if (presence.getPriority() == 2 || presence.getPriority() == 3) {
                switch (presence.getRank()) {
                    case -2:
                        icon = ResourceManager.getImage((short) 12239, (short) iconSize, true);
                        break;
                    case -1:
                        icon = ResourceManager.getImage((short) 13959, (short) iconSize, true);
                        break;
                    case 0:
                        icon = ResourceManager.getImage((short) 12105, (short) iconSize, true);
                        break;
                    case 1:
                        icon = ResourceManager.getImage((short) 12104, (short) iconSize, true);
                        break;
                    case 2:
                        icon = ResourceManager.getImage((short) 12103, (short) iconSize, true);
                        break;
                    case 3:
                        icon = ResourceManager.getImage((short) 12102, (short) iconSize, true);
                        break;
                    case 4:
                        icon = ResourceManager.getImage((short) 12106, (short) iconSize, true);
                        break;
                    default:
                        break;
                }
            } else {
                icon = ResourceManager.getImage((short) 12315, (short) iconSize, true);
            }
            if (presence.isIdle()) {
                icon = ResourceManager.getImage((short) 12119, (short) iconSize, true);
            }
            // A failure while checking the ignore list is logged, and the icon chosen so far is
            // kept.
            try {
                if (Accounts.isIgnored(sourcePanel.getChatSession().getAccountId(), presence.getJid())) {
                    icon = ResourceManager.getImage((short) 12121, (short) iconSize, true);
                }
            } catch (Exception ex) {
                MidletApp.logError(ex);
            }
        }
        return icon;
    }

    /**
     * Removes the stored object for url. A ConnectionException is swallowed, so the call returns
     * normally. A StoreException is rethrown with getExceptionMessage text.
     * ConnectionManager.closeConnection calls this when it has no cached connection for the url.
     */
    public static final void checkUrl(String url) {
        try {
            try {
                DbTypes.removeObject(url);
            } catch (ConnectionException ex) {
            } catch (StoreException ex) {
                throw new StoreException(getExceptionMessage(ex));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Adds a record through the record's writer and returns what writer.send(-1) returns. The
     * writer is reused when the record already has one; otherwise it is created over the
     * connection. begin() and end() run before the send. With a limit of 50, a usage count of 49
     * proceeds and 50 throws.
     */
    public final int write(BaseRecord record) {
        try {
            try {
                if (this.connectionLimit != -1 && this.connection.getUsageCount() >= this.connectionLimit) {
                    // This StoreException is thrown inside the try, so the catch below wraps it
                    // again via getExceptionMessage.
                    throw new StoreException(ResourceManager.lookupString((short) 1055) + this.connectionLimit);
                }
                ValueWriter writer = record.getWriter();
                if (writer == null) {
                    writer = record.createWriter(this.connection);
                }
                record.begin();
                record.end();
                return writer.send(-1);
            } catch (Exception ex) {
                throw new StoreException(getExceptionMessage(ex));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the query with false as the third argument; executeRetained is the same call with true.
     * This method declares StoreException instead of rethrowing through sneakyThrow.
     */
    public final RecordCursor execute(Verifier verifier, ByteArrayComparator comparator) throws StoreException {
        try {
            return this.connection.execute(verifier, comparator, false);
        } catch (Exception ex) {
            throw new StoreException(getExceptionMessage(ex));
        }
    }

    /**
     * Same steps as write(BaseRecord), but it sends to the given rowId, discards send's result and
     * applies no connectionLimit check.
     */
    public final void write(int rowId, BaseRecord record) {
        try {
            try {
                ValueWriter writer = record.getWriter();
                if (writer == null) {
                    writer = record.createWriter(this.connection);
                }
                record.begin();
                record.end();
                writer.send(rowId);
            } catch (Exception ex) {
                throw new StoreException(getExceptionMessage(ex));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Loads row rowId into the record through a reader built on the session, then calls
     * prepare(false, filter). Failures are logged before being rewrapped. When useFiltering is
     * set, record.reset() runs in the finally block, so it happens even after a failure.
     */
    public final void writeWithListener(int rowId, BaseRecord record, ColumnFilter filter, boolean useFiltering) {
        try {
            try {
                ValueReader reader = record.getReader();
                if (reader == null) {
                    reader = record.createReader(this.session);
                }
                reader.process(rowId);
                record.prepare(false, filter);
            } catch (Exception ex) {
                MidletApp.logError(ex);
                throw new StoreException(getExceptionMessage(ex));
            } finally {
                if (useFiltering) {
                    record.reset();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * When any workspace column has type 11, the row is first read into a temporary buffer from
     * newBuffer(), which is then finished and reset; after that the connection writes rowId. An
     * empty columns array skips the temporary read.
     */
    public final void writeBatch(int rowId, Workspace workspace) {
        try {
            try {
                boolean hasBinary = false;
                SortField[] columns = workspace.columns;
                // Stops at the first type-11 column, since one is enough to need the temporary
                // read.
                for (int i = 0; i < columns.length; i++) {
                    if (columns[i].getType() == 11) {
                        hasBinary = true;
                        break;
                    }
                }
                if (hasBinary) {
                    BaseRecord temp = workspace.newBuffer();
                    ValueReader reader = temp.getReader();
                    if (reader == null) {
                        reader = temp.createReader(this.session);
                    }
                    reader.process(rowId);
                    temp.finish();
                    temp.reset();
                }
                this.connection.write(rowId);
            } catch (StoreException ex) {
                throw new StoreException(getExceptionMessage(ex));
            } catch (IOException ex) {
                throw new StoreException(ex.getMessage());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * True from a successful open() until close() or delete() nulls the connection.
     */
    public final boolean isOpen() {
        return this.connection != null;
    }

    /**
     * Returns false only when configure throws StoreException; the connection must already be
     * open.
     */
    public final boolean tryConfigure(int option) {
        boolean success = true;
        try {
            this.connection.configure(option);
        } catch (StoreException ex) {
            success = false;
        }
        return success;
    }

    public final RecordCursor executeRetained(Verifier verifier, ByteArrayComparator comparator) {
        try {
            try {
                return this.connection.execute(verifier, comparator, true);
            } catch (Exception ex) {
                throw new StoreException(getExceptionMessage(ex));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Does nothing while a connection is held, so repeated calls are harmless. A new session is
     * built each time a fresh connection is opened.
     */
    public final void open() {
        try {
            try {
                if (this.connection == null) {
                    this.connection = DbTypes.openObject(this.url, this.secure);
                    this.session = new ConfigReader(this.connection, this.compress);
                }
            } catch (StoreException ex) {
                throw new StoreException(getExceptionMessage(ex));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * -1 turns the cap in write(BaseRecord) off.
     */
    public final void setConnectionLimit(int limit) {
        this.connectionLimit = limit;
    }

    /**
     * The connection is closed first, then the session. connection is nulled only after both
     * succeed, so a failure in either close leaves isOpen() true.
     */
    public final void close() {
        try {
            try {
                if (this.connection != null) {
                    this.connection.close();
                    try {
                        if (this.session != null) {
                            this.session.close();
                        }
                        this.connection = null;
                    } catch (IOException ex) {
                        throw new StoreException(getExceptionMessage(ex));
                    }
                }
            } catch (StoreException ex) {
                throw new StoreException(getExceptionMessage(ex));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Closes as close() does, then removes the stored object by url, even if the handle was never
     * opened.
     */
    public final void delete() {
        try {
            try {
                if (this.connection != null) {
                    this.connection.close();
                    // An IOException from session.close() is not caught by the StoreException
                    // handler; it reaches the caller unchanged through sneakyThrow.
                    if (this.session != null) {
                        this.session.close();
                    }
                    this.connection = null;
                }
                DbTypes.removeObject(this.url);
            } catch (StoreException ex) {
                throw new StoreException(getExceptionMessage(ex));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Requires an open connection; any exception, including one from a null connection, is
     * rewrapped as a StoreException.
     */
    public final int getCount() {
        try {
            try {
                return this.connection.getUsageCount();
            } catch (Exception ex) {
                throw new StoreException(getExceptionMessage(ex));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
