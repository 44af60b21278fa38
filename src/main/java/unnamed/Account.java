/*
 * Runs one XMPP chat account inside the app. The 43-slot accountValues array holds the account's
 * stored settings. The ChatSession in protocol carries each request to the server as a Task2 whose
 * first argument is a numeric type, and the session calls back into the handlers here
 * (onLoginResult, onConnected, finishLogin, onConnectionLost, handleIncoming, handleRoomError) to
 * update the roster model, the chats list and dialogs. setup must run first; login then validates
 * the values, builds a fresh session with sendConnectRequest and starts it with configureSession.
 * After a dropped connection, transientFlag, retryPending and pendingPackets carry chats and
 * unsent messages over to the next login, while shutdown and logout end the session.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import lombok.SneakyThrows;

/**
 * The account panel for one XMPP account; as a Translator it registers itself with Resources in
 * the constructor, and as a ConnectionCallback2 it is registered with AppContext only while online
 * (applyOnlineState).
 */
public final class Account
extends AbstractAccountPanel
implements PresenceListener, ConnectionCallback2, Translator
{
    public static boolean autoNotify;
    public static boolean showRoster;
    public static boolean autoReconnect;
    public static boolean keepAlive;
    /**
     * When set, logging out resets the account before the unavailable presence is sent.
     */
    public static boolean closeBeforeLogout = false;
    /**
     * When set, every stanza read over TCP also counts as activity for the keep-alive.
     */
    public static boolean alwaysPing = false;
    /**
     * The code of the last error that paused the account; reportNoError clears it when the user
     * says the trouble is over.
     */
    public static Integer lastErrorCode;
    /**
     * Arguments of a post that wait to be sent; getPendingArgs only tests whether this is
     * non-null.
     */
    public static Object[] pendingArgs;
    private static String lastAddress;
    /**
     * Setting keys shared by all instances: the constructor fills all 66 slots with
     * Application2.keyPrefix followed by the index, so slot 3 becomes the prefix plus "3". Slot 3
     * holds the id of the stored account that setup and login load, slot 2 decides whether
     * reportError shows anything when b is set, and slots 44 to 53 hold the limits and feature
     * switches read further down.
     */
    public static final String[] resourceKeys;
    /**
     * Compared by value with the mode in accountValues[34]; finishLogin sends the whole roster for
     * MODE_SECONDARY, and requestAvatars tests MODE_PRIMARY.
     */
    public static final Integer MODE_PRIMARY;
    private static Integer MODE_SECONDARY;
    /**
     * flushPendingPackets resends buffered messages without asking unless the setting under
     * keyTable[114] equals this value; with it, the user is asked first.
     */
    private static Integer SETTING_OFF;
    /**
     * The default for the setting under keyTable[114], so an account that never set it resends
     * buffered messages without asking.
     */
    public static Integer FLAG_SET;
    public static Integer FLAG_UNSET;
    public static Integer LEVEL_ONE2;
    public static Integer LEVEL_TWO2;
    /**
     * Passed as the second argument of closeStream when a connection is lost in onConnectionLost.
     */
    public static boolean forceReconnect;
    private static boolean setupRunning;
    /**
     * 1 after a change to a mobile network and 2 after a change to Wi-Fi (onNetworkChanged);
     * onConnected and prepare copy AppContext.getConnectionType() instead. showNotice prefixes
     * [M], [WIFI] or [N], applyNetworkSettings picks the roaming flag from it, and isLowBandwidth
     * tests for 1.
     */
    private int networkType;
    /**
     * The roaming flag: while set, the settings under keyTable[164] and keyTable[165] (both on by
     * default) keep finishLogin from sending the roster query and the roster-wide request, and
     * keep requestAvatars from running.
     */
    private boolean autoLogin;
    /**
     * Forces accountValues[36] to Accounts.altTwo in sendConnectRequest and forces the
     * secure-connection checks in login; setForceSecure also shows it on the status panel.
     */
    private boolean forceSecure;
    /**
     * Messages the session still held when the connection was lost (onConnectionLost), sent again
     * as one Task2 188 by flushPendingPackets after a recovered login; login drops them unless it
     * is recovering (transientFlag).
     */
    private Vector pendingPackets;
    /**
     * Null until initProtocol runs; loadAccount also sets it to null when the connection kind or
     * security mode of the account changes, so the next sendConnectRequest builds one of the new
     * kind.
     */
    private ChatSession protocol;
    private Integer pendingId;
    private String resourceName;
    private int initStage;
    /**
     * Set to the time finishLogin completes; isStale measures the time since then against
     * accountValues[30].
     */
    private DateTime lastActivity;
    /**
     * saveStatus stores the presence code here, the status text in savedHost and the priority in
     * savedPriority; getLimit falls back to savedPriority.
     */
    private int savedPort;
    private String savedHost;
    private int savedPriority;
    /**
     * Records keyed by their first slot, filled by handleIncoming (kind 2) and chosen by
     * getContactTable by account type; finishLogin and shutdown clear both tables.
     */
    private final Hashtable activeContacts;
    private final Hashtable pendingContacts;
    private final PendingRegistry pendingStore;
    /**
     * Addresses of text services that handleIncoming reported (kind 0), cleared on each finished
     * login and on shutdown.
     */
    private StringList chatLog;
    /**
     * Text from the last kind-3 item of handleIncoming; while it is non-null, sendLoginError and
     * publishText send Task2 142 rather than a Task2 144 addressed to every selectable contact.
     */
    private String pendingNotice;
    /**
     * The account's stored values by slot: 0 is the store id, 1 the user name, 2 the domain, 3 the
     * password passed to connect, 4 and 5 the host and port, 11 chooses the connection kind, 14 to
     * 18 and 22 feed the HTTP connection, 22 is also the resource of getFullJid, 24 the login
     * mode, 25, 27 and 28 priority, presence and status, 30 the idle limit in seconds, 36 the
     * security mode, and 40 to 42 token, second value and expiry.
     */
    private final Object[] accountValues;
    /**
     * An account waiting to replace the current one; applyPendingAccount consumes it and resets it
     * to null.
     */
    private Object[] pendingAccount;
    private boolean initialized;
    private boolean loginInProgress;
    /**
     * -1 whenever the session is torn down or a login starts; otherwise whatever setSessionState
     * last stored.
     */
    private int sessionState;
    private int maxRetries;
    /**
     * Set in onConnectionLost when a connected account loses its link in a way that can be
     * recovered. While set, isNotReady can report the session ready, finishLogin restores the
     * chats rather than closing them and resends buffered messages, and login keeps
     * pendingPackets.
     */
    private boolean transientFlag;
    /**
     * Set when the lost session reports isAB and the chats were snapshotted; finishLogin clears it
     * and restores the chats once.
     */
    private boolean retryPending;
    /**
     * Set by sendRequest when the user confirms its question, cleared by a failed request result
     * (handleRequestResult with n 0) and by every direct login.
     */
    private boolean awaitingAck;
    /**
     * Set by requestAck; showAckNotice only shows its message while this is set, and
     * showServerError clears it so a failed request shows no acknowledgement.
     */
    private boolean sendAck;
    /**
     * Set by shutdown with its third argument; while set, onConnectionLost does nothing, and login
     * clears it.
     */
    private boolean shuttingDown;
    /**
     * Set by logout as the logout request goes out; the avatar and info loops stop and send
     * nothing while it is set, and a login, a login result or a lost connection clears it.
     */
    private boolean suspended;
    /**
     * login sets this to the negation of accountValues[26]; when set, finishLogin sends presence
     * and the start-up queries.
     */
    private boolean usingDefaults;
    private boolean userPaused;
    private boolean aliasFlag;
    private boolean unusedFlagOne;
    private boolean unusedFlagTwo;
    private boolean readOnlyFlag;
    private boolean enabledFlag;
    private boolean paused;
    /**
     * The last value setActive sent; it starts true, so a first setActive(true) sends nothing.
     */
    private boolean busyFlag;
    /**
     * Jids to keep out of the roster: addPendingRoster and setRosterEntry change it, and
     * finishLogin empties it just before asking for the block list that refills it.
     */
    private StringList pendingRoster;
    
    public Account(final AbstractChatPanel entry) {
        // The base panel gets the chat panel entry and two fixed small codes whose meaning lives
        // in the base class.
        super(entry, (short)2, (short)1);
        this.activeContacts = new Hashtable();
        this.pendingContacts = new Hashtable();
        this.pendingStore = new PendingRegistry(this);
        this.chatLog = new StringList();
        this.pendingNotice = null;
        this.accountValues = new Object[43];
        this.pendingAccount = null;
        this.initialized = false;
        this.loginInProgress = false;
        this.sessionState = -1;
        this.maxRetries = 2;
        this.transientFlag = false;
        this.retryPending = false;
        this.awaitingAck = false;
        this.sendAck = false;
        this.shuttingDown = false;
        this.suspended = false;
        this.usingDefaults = true;
        this.userPaused = false;
        this.aliasFlag = false;
        this.unusedFlagOne = false;
        this.unusedFlagTwo = false;
        this.readOnlyFlag = true;
        this.enabledFlag = true;
        this.paused = false;
        this.busyFlag = true;
        this.pendingRoster = new StringList();
        // Resources now translates through this account, whose translate returns its input
        // unchanged.
        Resources.translator = (Translator)this;
        // The key array is static, so each new Account rewrites the same 66 shared keys with the
        // current Application2.keyPrefix.
        for (int i = 0; i < 66; ++i) {
            Account.resourceKeys[i] = Application2.keyPrefix + i;
        }
        ChatSession.initStanzaIds();
    }
    
    /**
     * Shows the publish error message: the heading depends on whether n is the geoloc type of
     * Task2, and the text of code s is appended in brackets. Example: n the geoloc type and s
     * "404" give the first heading followed by "[" plus the looked-up text for 404 plus "]".
     */
    public static void showErrorCode(final int n, final String s) {
        final String string;
        if (n == Task2.geolocType.shortValue()) {
            string = Resources.lookupString((short)12997);
        }
        else {
            string = Resources.lookupString((short)13009);
        }
        final String errorCodeText = errorCodeText(s);
        String string2 = string;
        if (errorCodeText != null) {
            string2 = string + "[" + errorCodeText + "]";
        }
        ErrorReporter.showCodedMessageText((short)12996, string2);
    }
    
    /**
     * Sends a location (or clears it) to contacts. A location with no data only shows a message
     * and sends nothing. With s, one Task2 144 goes to that single address; with a pending notice,
     * Task2 142 is used; otherwise Task2 144 goes to every selectable name of the contact model
     * and a confirmation is shown.
     */
    private void sendLoginError(final Location2 force, final String s) {
        if (force != null && !force.hasAnyData()) {
            ErrorReporter.showCodedMessageText((short)1365, force.toString());
            return;
        }
        if (s != null) {
            final StringList list = new StringList();
            list.add(s);
            this.protocol.dispatchMessage(true, null, new Task2(144, new Object[] { list, Task2.geolocType, force }));
        }
        else if (this.pendingNotice != null) {
            this.protocol.dispatchMessage(true, null, new Task2(142, new Object[] { Task2.geolocType, force }));
        }
        else {
            this.protocol.dispatchMessage(true, null, new Task2(144, new Object[] { ((MailboxView)this.getContacts()).collectSelectableNames(), Task2.geolocType, force }));
            ErrorReporter.showCodedTitledIcon((short)(-1), (short)13041, null, (short)(-1));
        }
    }
    
    /**
     * Builds the session object: kind 0 when accountValues[11] is false, kind 1 when true (a null
     * slot fails on unboxing). The previous session's state is copied only when that session is
     * resuming, which lets a reconnect continue the same stream.
     */
    private final void initProtocol(final Task callback, final ChatSession netDefaults) {
        if (!(boolean)this.accountValues[11]) {
            this.protocol = new ChatSession(this, 0);
        }
        else {
            this.protocol = new ChatSession(this, 1);
        }
        this.protocol.initConnections();
        if (netDefaults != null && netDefaults.isResuming()) {
            this.protocol.copyFrom(netDefaults);
        }
    }
    
    /**
     * Shows a gateway message whose text is array[0], prefixed by array[2] when present. When
     * array[7] is true the user may open the authentication options page 1010 in mode 1006, or
     * 1005 when b is set, filled from array and swapped in for the current screen type, or for
     * 1002 when no screen is current.
     */
    public static void handleMessageEvent(final Task callback, final Object[] array, final boolean b) {
        final String s = (String)array[2];
        String s2;
        if (s == null) {
            s2 = (String)array[0];
        }
        else {
            s2 = s + " [" + (String)array[0] + "]";
        }
        if ((boolean)array[7]) {
            if (ErrorReporter.showCodedTitledConfirm((short)12473, s2)) {
                final AuthOptionsPage authOptionsPage = (AuthOptionsPage)ObjectAccess.getOrCreateEntry((short)1010).getController();
                if (b) {
                    authOptionsPage.setMode((short)1005);
                }
                else {
                    authOptionsPage.setMode((short)1006);
                }
                authOptionsPage.setValues(array);
                ObjectAccess.swapEntries((MainWindow.getInstance().getCurrent() != null) ? MainWindow.getInstance().getCurrent().getTypeId() : (short)1002, (short)1010);
            }
        }
        else {
            ErrorReporter.showCodedTitled((short)(-1), (short)12175, s2, (short)12176);
        }
    }
    
    /**
     * Compares by value, so a different Integer object holding the same number as Accounts.three
     * still matches; a null n throws.
     */
    public static boolean isDefaultMode(final Integer n) {
        return n.intValue() == Accounts.three.intValue();
    }
    
    /**
     * Task2 169 with both flags false, sent through the queue; sendAvailability sends the same
     * type with chosen flags at once.
     */
    private void sendLogoutNotice() {
        this.protocol.dispatchMessage(true, null, new Task2(169, new Object[] { AppContext.booleanFalse, AppContext.booleanFalse }));
    }
    
    /**
     * Starts a new direct login. When the session can't be resumed, the user is told and the chats
     * are snapshotted and cleared first; with every login flag false, login skips the job dialog
     * and connects at once.
     */
    private void disconnectAndReset() {
        if (this.isNotReady(false, true)) {
            this.showNotice(Resources.lookupString((short)14091), "");
            this.chatWindow().snapshotEntries();
            this.chatWindow().clearAllEntries(null, false, false, false);
        }
        this.login(false, false, false, false, false, false);
    }
    
    /**
     * Runs only when messages were buffered and either the setting under keyTable[114] allows it
     * or the user confirms. A declined question keeps the list, which the next login without
     * transientFlag drops.
     */
    private void flushPendingPackets() {
        if (this.pendingPackets != null && this.pendingPackets.size() != 0
                && (this.getSettings().getInteger(this.keyTable[114], Account.FLAG_SET).intValue() != Account.SETTING_OFF.intValue() || ErrorReporter.confirmText(Resources.lookupString((short)14077), null))) {
            this.send(new Task2(188, new Object[] { this.pendingPackets }), false);
            this.pendingPackets = null;
        }
    }
    
    /**
     * Each jid loses every roster row found for it and its chat entry.
     */
    private void removeContacts(final StringList list) {
        for (int i = 0; i < list.size(); ++i) {
            final Vector b = this.getContacts().findRowList(list.get(i), true);
            for (int j = 0; j < b.size(); ++j) {
                this.getContacts().detachRow((PresenceModel)b.elementAt(j), null, true);
            }
            this.getWindow().removeChat(list.get(i));
        }
    }
    
    /**
     * Adds a connection notice to the chats list only while the setting under keyTable[118] is on
     * (off by default). Example: networkType 2 and s "Reconnected" give "[WIFI]Reconnected"; a
     * type other than 1 or 2 gives the "[N]" prefix.
     */
    private void showNotice(final String s, final String s2) {
        String s3 = "[N]";
        if (this.networkType == 1) {
            s3 = "[M]";
        }
        else if (this.networkType == 2) {
            s3 = "[WIFI]";
        }
        final String string = s3 + s;
        if (this.getSettings().getBoolean(this.keyTable[118], AppContext.booleanFalse)) {
            ((XmppChatList)super.getWindow()).addNotice(string, s2).setMailbox(new AvatarRequestTask(this));
        }
    }
    
    // Values outside 1..20 are rejected.
    public static Integer clampInteger(final Integer n) {
        return n != null && (n.intValue() <= 0 || n.intValue() > 20) ? null : n;
    }
    
    /**
     * Checks that a login can start: user [1] and domain [2] are needed, plus either a password
     * [3] or the passwordless mode with no [37]. The passwordless test reads this account's own
     * values, not array. A direct connection (array[11] false) also needs host [4] and port [5]
     * unless array[12] is enabled, an HTTP one needs [14], and account type two needs a gateway
     * host [21].
     */
    private boolean validateAccountValues(final Object[] array) {
        boolean b = true;
        if (array[1] != null && (array[3] != null || ((Integer)this.accountValues[24]).intValue() == ChatSession.modePasswordless.intValue() && this.accountValues[37] == null)
                && array[2] != null) {
            if (!(boolean)array[11]) {
                if (!StringUtil.isEnabled((Integer)array[12]) && (array[4] == null || array[5] == null)) {
                    b = false;
                }
            }
            else if (array[14] == null) {
                b = false;
            }
        }
        else {
            b = false;
        }
        if (((Integer)array[20]).intValue() == Accounts.two.intValue() && array[21] == null) {
            return false;
        }
        return b;
    }
    
    // Values outside 1..20 (other than -1) become -1.
    public static int clampIndex(final int n) {
        return n != -1 && (n <= 0 || n > 20) ? -1 : n;
    }
    
    /**
     * True when there is no session to continue. A fresh login (transientFlag false and b false)
     * always counts as not ready. A recovering connection is ready when its session is resuming,
     * or when it passes isAE and is authenticated while isAC also holds.
     */
    private boolean isNotReady(final boolean b, final boolean b2) {
        return this.protocol == null || (!this.transientFlag && !b) || (!this.protocol.isResuming() && (!this.protocol.isAE() || !this.protocol.isAuthenticated())) || (!this.protocol.isAC() && !this.protocol.isResuming());
    }
    
    /**
     * Turns a numeric stanza error code into its display text: the listed codes 302, 400 to 409,
     * 500 to 504, 510 and 511 each have a resource string, any other number and a null code give
     * "", and a non-numeric code makes parseInt throw NumberFormatException. Example: "404" looks
     * up string 12196.
     */
    public static final String errorCodeText(final String s) {
        short n = -1;
        String s2 = "";
        if (s != null) {
            switch (Integer.parseInt(s)) {
                default: {
                    s2 = "";
                    n = -1;
                    break;
                }
                case 400: {
                    n = 12192;
                    break;
                }
                case 401: {
                    n = 12193;
                    break;
                }
                case 402: {
                    n = 12194;
                    break;
                }
                case 403: {
                    n = 12195;
                    break;
                }
                case 404: {
                    n = 12196;
                    break;
                }
                case 405: {
                    n = 12197;
                    break;
                }
                case 406: {
                    n = 12198;
                    break;
                }
                case 407: {
                    n = 12199;
                    break;
                }
                case 408: {
                    n = 12200;
                    break;
                }
                case 409: {
                    n = 12201;
                    break;
                }
                case 500: {
                    n = 12202;
                    break;
                }
                case 501: {
                    n = 12203;
                    break;
                }
                case 502: {
                    n = 12204;
                    break;
                }
                case 503: {
                    n = 12205;
                    break;
                }
                case 504: {
                    n = 12206;
                    break;
                }
                case 510: {
                    n = 12207;
                    break;
                }
                case 511: {
                    n = 12208;
                    break;
                }
                case 302: {
                    n = 12191;
                    break;
                }
            }
            if (n != -1) {
                s2 = Resources.lookupString(n);
            }
        }
        return s2;
    }
    
    /**
     * Branches on isOnline after the base class stored the state, so the callback is registered
     * and the roster told only when the panel really is online; going offline unregisters it.
     */
    private void applyOnlineState(final boolean b) {
        super.setOnlineState(b);
        if (super.isOnline()) {
            this.getListController().setMessage(null);
            AppContext.setConnectionCallback(this);
            ((RosterController)this.getListController()).onOnline();
        }
        else {
            AppContext.setConnectionCallback((ConnectionCallback2)null);
        }
    }
    
    /**
     * Builds a fresh session, passing the old one so a resuming stream carries over, and starts
     * the connection. For a direct connection the security mode in [36] defaults to altZero and
     * becomes altTwo when the setting under keyTable[147] or forceSecure asks. altOne sets the
     * first connect flag, altTwo the second, and any other value neither. The stored mode is
     * written back into accountValues, so it persists for later checks such as hasSecurity.
     */
    private void sendConnectRequest(final boolean b) {
        this.initProtocol(null, this.protocol);
        this.protocol.setAF(b);
        if (this.protocol.getConnectionIndex() == 0) {
            if (this.accountValues[36] == null) {
                this.accountValues[36] = Accounts.altZero;
            }
            if (this.getSettings().getBoolean(this.keyTable[147], AppContext.booleanFalse) || this.forceSecure) {
                this.accountValues[36] = Accounts.altTwo;
            }
            final Integer n = (Integer)this.accountValues[36];
            boolean b2;
            boolean b3;
            if (n.intValue() == Accounts.altOne.intValue()) {
                b2 = true;
                b3 = false;
            }
            else if (n.intValue() == Accounts.altTwo.intValue()) {
                b2 = false;
                b3 = true;
            }
            else {
                b3 = (b2 = false);
            }
            // The extra flag is set only when slot 35 holds the string "1".
            final boolean b4 = this.accountValues[35] != null && this.accountValues[35] instanceof String && ((String)this.accountValues[35]).equals("1");
            final boolean a = StringUtil.isEnabled((Integer)this.accountValues[12]);
            final int port = (Integer)this.accountValues[5];
            // When accountValues[12] is enabled the domain is passed as the last argument;
            // otherwise null.
            this.protocol.connect((String)this.accountValues[4], port, (String)this.accountValues[1], (String)this.accountValues[3], b2, b3, 3, b4, (a ? ((String)this.accountValues[2]) : null));
        }
        else {
            // HTTP connection: slot 18 picks the authentication scheme: null gives "", 0 gives
            // "BASIC", and any other number "DIGEST".
            final Integer n2 = (Integer)this.accountValues[18];
            String s;
            if (n2 != null) {
                if (n2 == 0) {
                    s = "BASIC";
                }
                else {
                    s = "DIGEST";
                }
            }
            else {
                s = "";
            }
            this.protocol.sendHttpPacket((String)this.accountValues[14], s, (String)this.accountValues[16], (String)this.accountValues[17], 3, (String)this.accountValues[22]);
        }
        // Settings are loaded and the state reset after the connection was requested, for both
        // connection kinds.
        this.protocol.loadAccountSettings();
        this.protocol.resetState();
    }
    
    /**
     * The column of the contact records that holds the contacts' JIDs, the key the roster rows
     * are found by (see getFieldIndex).
     */
    public final int getServerName() {
        return this.getFieldIndex();
    }

    /** The account's JID, with the resource when withResource is set (see getFullJid). */
    public final String getFullJidWithResource(final boolean withResource) {
        return this.getFullJid(withResource);
    }

    /** The account's list of chats and rooms (see getChats). */
    public final XmppChatList getSessionHandler() {
        return this.getChats();
    }

    /** Rooms offer the create-job command while the account is connected. */
    public final boolean canCreateJobs() {
        return this.isConnected();
    }

    /** The store id of the account (see getAccountId). */
    public final String getUserId() {
        return this.getAccountId();
    }

    @Override
    public final String getAccountId() {
        // Slot 0 holds the store id that loadAccount reads the row by and that the ignore list and
        // profile lookups use.
        return (String)this.accountValues[0];
    }

    /**
     * The name the account's own ignore list is kept under (its id), which the list editor
     * (MailboxFolderForm) compares with the list it shows.
     */
    public final String getDefaultFolder() {
        return this.getAccountId();
    }
    
    @Override
    public final String getDisplayName() {
        final String s = (String)this.accountValues[0];
        if (this.getSettings().getBoolean(this.keyTable[150], AppContext.booleanTrue).booleanValue() && s.indexOf("@") != -1) {
            return s.substring(0, s.indexOf("@"));
        }
        return s;
    }
    
    @Override
    public final String getExtra() {
        // The id stored under resourceKeys[3], the same key setup loads the account from and login
        // requires.
        return super.getSettings().getString(Account.resourceKeys[3], (String)null);
    }
    
    @Override
    public final boolean isRetryable() {
        // Slot 23 of the account values; a null slot fails on unboxing.
        return (boolean)this.accountValues[23];
    }
    
    @Override
    public final void onFinish() {
        // Opens the stored row of the current account in the account form (1001) and swaps it in;
        // nothing happens when the row isn't found.
        final XmppAccountPanel xmppAccountPanel = (XmppAccountPanel)ObjectAccess.getOrCreateEntry((short)1001).getController();
        final int accountRow = Accounts.findAccountRow(this.getListController().currentAccount().getAccountId());
        if (accountRow != -1) {
            xmppAccountPanel.openRow(this.getOwner().screen().getId(), accountRow);
            ScreenNavigator.swapEntries(this.getOwner().screen().getId(), (short)1001);
        }
    }
    
    /**
     * Shows an incoming transfer offer. The text is s, then ":" and s3 when given, then " [" s2
     * "]" when given: s "a", s3 "b", s2 "c" give "a:b [c]". b picks the heading. Without dialogs
     * and without b2 the offer waits in the chats list with a SaveCallback and 2 is returned;
     * otherwise a message is shown and 0 returned.
     */
    public final int offerFileTransfer(final Task callback, final String s, final String s2, final String s3, final boolean b, final boolean b2) {
        short n;
        String s4;
        if (b) {
            n = 12221;
            s4 = Resources.lookupString(n);
        }
        else {
            n = 12222;
            s4 = Resources.lookupString(n);
        }
        String s5;
        if (s3 != null) {
            s5 = s + ":" + s3;
        }
        else {
            s5 = s;
        }
        if (s2 != null) {
            s5 = s5 + " [" + s2 + "]";
        }
        if (!b2) {
            AppContext.getInstance().addNotification(null, n, s5, 17, super.isBackground(), this.notificationId());
        }
        int n2 = 0;
        if (!this.usesDialogs() && !b2) {
            ((XmppChatList)super.getWindow()).addPrompt((short)5, s, s4, s5).setMailbox(new SaveCallback(this, callback, s, s2, s3, b));
            n2 = 2;
        }
        else if (this.usesDialogs()) {
            ErrorReporter.showTitledMessage(null, s4, s5);
        }
        else {
            ErrorReporter.showTitledMessage(null, s4, s5);
        }
        return n2;
    }
    
    /**
     * Returns 2 when the question waits in the chats list (OpenItemCallback), 1 or 0 for a
     * confirmed or refused dialog, or the answer code of askWithIcon when dialogs are off and b is
     * set. b also suppresses the system notification.
     */
    public final int reportRetry(final Task callback, final String s, final boolean b) {
        if (!b) {
            AppContext.getInstance().addNotification(null, (short)12165, ResourceManager.lookupString((short)12165) + " [" + s + "]", 14, super.isBackground(), this.notificationId());
        }
        int n2;
        if (!this.usesDialogs() && !b) {
            ((XmppChatList)super.getWindow()).addPrompt((short)1, s, ResourceManager.lookupString((short)12165), s).setMailbox(new OpenItemCallback(this, s));
            n2 = 2;
        }
        else if (this.usesDialogs()) {
            n2 = ErrorReporter.showCodedTitledConfirm((short)12165, " [" + s + "]") ? 1 : 0;
        }
        else {
            n2 = ErrorReporter.askWithIcon(" [" + s + "]", DialogIcons.defaultIcon());
        }
        return n2;
    }
    
    /**
     * Asks about an incoming file. The detail table pairs a blank label with the sender's display
     * name, then name, size and type labels with s3, the size and s4. The size shows kilobytes by
     * integer division and the raw bytes: n 5000 gives "4 Ko (5000)". n2 -1 picks one heading, any
     * other value the second.
     */
    public final int sendStatusUpdate(final String s, final String s2, final String s3, final long n, final String s4, final Task callback, final int n2, final boolean b, final boolean b2, final Boolean b3, final Boolean b4, final String s5, final Long n3, final String s6, final String s7, final String s8, final String s9, final boolean b5) {
        final StringList list = new StringList();
        final StringList list2 = new StringList();
        list.add((String)null);
        list.add(Resources.lookupString((short)1209));
        list.add(Resources.lookupString((short)1208));
        list.add(Resources.lookupString((short)1207));
        list2.add(this.displayNameFor(s));
        list2.add(s3);
        list2.add(Long.toString(n / 1024L) + " Ko (" + Long.toString(n) + ")");
        list2.add(s4);
        if (!b2) {
            AppContext.getInstance().addNotification(this.displayNameFor(s), (short)(-1), ResourceManager.lookupString((short)12243), 15, super.isBackground(), this.notificationId());
        }
        int n4;
        // 2 means the question waits in the chats list; the StreamInitTask keeps every argument
        // for when the user answers.
        if (!this.usesDialogs() && !b2) {
            ((XmppChatList)super.getWindow()).addPrompt((short)3, s, (n2 == -1) ? ResourceManager.lookupString((short)12243) : ResourceManager.lookupString((short)13940), s3 + Long.toString(n / 1024L) + " Ko (" + Long.toString(n) + ")").setMailbox(new StreamInitTask(this, n2, b5, b3, b4, s, s2, s3, n, s4, callback, b, s5, n3, s6, s7, s8, s9));
            n4 = 2;
        }
        else if (this.usesDialogs()) {
            n4 = AlertDialog.confirmDetails((n2 == -1) ? (short)12243 : (short)13940, list, list2, this.avatarFor(s), MediaUtils.getMediaIcon(s3, s4, (short)0, true)) ? 1 : 0;
        }
        else {
            n4 = AlertDialog.askDetails((n2 == -1) ? (short)12243 : (short)13940, list, list2, this.avatarFor(s), MediaUtils.getMediaIcon(s3, s4, (short)0, true));
        }
        return n4;
    }
    
    /**
     * Builds the request text: with s, the lookup text plus the roster display name of s (or s
     * itself) and " [s2]"; without s, s4 and " [s2]"; with neither, a "?" in place of the name. s5
     * adds "[s5]". The answer code follows the same 2, 1/0 or ask-result pattern as the other
     * prompts, keyed by the bare jid.
     */
    public final int sendRequestFor(final String s, final String s2, final String s3, final String s4, final String s5, final Task callback, final boolean b) {
        String s6;
        if (s != null) {
            final PresenceModel a = super.getContacts().firstRow(s, false);
            String s7;
            if (a != null) {
                if (a.getDisplayName() != null) {
                    s7 = a.getDisplayName();
                }
                else {
                    s7 = s;
                }
            }
            else {
                s7 = s;
            }
            s6 = Resources.lookupString((short)12236) + ":" + s7 + " [" + s2 + "]";
        }
        else if (s4 != null) {
            s6 = s4 + " [" + s2 + "]";
        }
        else {
            s6 = Resources.lookupString((short)12236) + ":? [" + s2 + "]";
        }
        if (s5 != null) {
            s6 = s6 + "[" + s5 + "]";
        }
        if (!b) {
            AppContext.getInstance().addNotification(null, (short)12236, s6, 16, super.isBackground(), this.notificationId());
        }
        int n;
        if (!this.usesDialogs() && !b) {
            final String h = ChatSession.stripResource(s);
            ((XmppChatList)super.getWindow()).addPrompt((short)0, h, ResourceManager.lookupString((short)12236), s6).setMailbox(new MessageSendTask(this, s, s2, s3, s4, s5));
            n = 2;
        }
        else if (this.usesDialogs()) {
            n = (ErrorReporter.confirmNotice(s6, null) ? 1 : 0);
        }
        else {
            n = ErrorReporter.askText(s6, (String)null);
        }
        return n;
    }
    
    @Override
    public final String translate(final String s) {
        return s;
    }
    
    /**
     * Picks the active table when n (or the account type in slot 20 when n is null) equals
     * Accounts.one, else the pending one. The live table is returned, so callers see and change
     * the account's own records.
     */
    public final Hashtable getContactTable(final boolean b, final Integer n) {
        Hashtable hashtable;
        if (((n == null) ? ((Integer)this.accountValues[20]) : n).intValue() == Accounts.one.intValue()) {
            this.activeContacts.isEmpty();
            hashtable = this.activeContacts;
        }
        else {
            this.pendingContacts.isEmpty();
            hashtable = this.pendingContacts;
        }
        return hashtable;
    }
    
    /**
     * Completes a login once the server accepted it, in this order: prepare the chats, send
     * presence, restore or close chats, clear per-session tables, send the start-up queries, then
     * resend buffered messages. The returned Task2 147 (all roster jids) is built only for mode
     * MODE_SECONDARY when roaming doesn't block it; otherwise null is returned. initialized is set
     * last, once everything was sent.
     */
    public final Task2 finishLogin(final Task callback) {
        Task2 task2 = null;
        // A fresh login deactivates the session's sending and empties the chats list; a recovering
        // one keeps them.
        if (!this.transientFlag) {
            this.protocol.setActive(false);
            ((XmppChatList)super.getWindow()).clearAllEntries(callback, false, true, false);
        }
        if ((boolean)this.accountValues[7]) {
            this.sendAvailability(true, true);
        }
        if (this.usingDefaults) {
            // Presence, status and priority come from the panel's current values; the recovering
            // branch reads the same values.
            int a = super.getPresence();
            String s = super.getStatusText();
            int n = super.getPriority();
            if (this.transientFlag) {
                a = super.getPresence();
                s = super.getStatusText();
                n = super.getPriority();
            }
            this.sendPresence(null, null, a, s, true, false, false, false, false, n);
        }
        // The start of the idle period that isStale measures.
        this.lastActivity = new DateTime();
        int retried;
        // A failure to restore the snapshotted chats is only logged, so the rest of the login
        // still runs.
        if (this.retryPending) {
            try {
                this.retryPending = false;
                ((XmppChatList)super.getWindow()).restoreEntries();
            }
            catch (Exception ex) {
                AppContext.logError(ex);
            }
            retried = 1;
        }
        else {
            retried = 0;
        }
        int n2;
        // A recovered connection restores its chats unless the retryPending step already did, and
        // marks the buffered messages for resending; a fresh one closes every chat.
        if (this.transientFlag) {
            this.transientFlag = false;
            if (retried == 0) {
                ((XmppChatList)super.getWindow()).restoreEntries();
            }
            n2 = 1;
        }
        else {
            ((XmppChatList)super.getWindow()).closeAll(callback);
            n2 = 0;
        }
        // Tables of the previous session are emptied before the queries below ask the server
        // again.
        this.pendingContacts.clear();
        this.activeContacts.clear();
        this.pendingStore.flush();
        this.chatLog.clear();
        this.pendingNotice = null;
        if (this.usingDefaults) {
            // The roster query is skipped while roaming with the setting under keyTable[164] on.
            final boolean b3 = !(this.autoLogin && this.getSettings().getBoolean(this.keyTable[164], AppContext.booleanTrue).booleanValue());
            if (b3 && (boolean)this.accountValues[31]) {
                // With slot 31 set, sendQuery sends Task2 32 with the user name and domain.
                this.sendQuery(null, false, true, false, null, false, null, null, null);
            }
            else if (((Integer)this.accountValues[20]).intValue() == Accounts.two.intValue() && this.getGatewayHost() != null) {
                this.protocol.dispatchMessage(true, null, new Task2(139, null));
            }
        }
        // With slot 32 set, publishLocation(true) only starts the command listener when slot 33 is
        // set and it can connect; otherwise it falls back to the stored location.
        if (this.usingDefaults && (boolean)this.accountValues[32]) {
            this.publishLocation(true, (String)null);
        }
        if (this.accountValues[38] != null) {
            this.sendArchiveRequest(true, true);
        }
        // Emptied right before the block list is requested, so the answer (setBlockList) rebuilds
        // the list from the server's state.
        this.pendingRoster.clear();
        // The server's block list (XEP-0191), answered as 194 (setBlockList).
        this.protocol.dispatchMessage(true, null, new Task2(193, null));
        if (n2 == 1) {
            this.flushPendingPackets();
        }
        // The roster-wide Task2 147 is skipped while roaming with the setting under keyTable[165]
        // on.
        final boolean b4 = !(this.autoLogin && this.getSettings().getBoolean(this.keyTable[165], AppContext.booleanTrue).booleanValue());
        if (b4 && ((Integer)this.accountValues[34]).intValue() == Account.MODE_SECONDARY.intValue()) {
            final Vector g = super.getContacts().all();
            final StringList list = new StringList();
            for (int i = 0; i < g.size(); ++i) {
                list.add(((PresenceModel)g.elementAt(i)).getJid());
            }
            task2 = new Task2(147, new Object[] { list.toArray() });
        }
        this.initialized = true;
        return task2;
    }
    
    /**
     * Asks for the avatars of roster rows n through n2 of the visible list, or of one contact. The
     * request goes out whenever roaming doesn't restrict it; each jid is marked as requested
     * before sending, so rows shown again are not asked for twice. One Task2 160 carries all jids
     * and goes out at once; errors of any kind are only logged.
     */
    @Override
    public final void requestAvatars(int n, final int n2, final PresenceModel contact, ListModel listModel) {
        StringList list = null;
        try {
            boolean b = false;
            if (!this.autoLogin || !this.getSettings().getBoolean(this.keyTable[165], AppContext.booleanTrue)) {
                b = true;
            }
            if ((this.isConnected() && b && this.initialized && ((Integer)this.accountValues[34]).intValue() == Account.MODE_PRIMARY.intValue()) || b) {
                if (contact == null) {
                    if (listModel == null) {
                        listModel = (ListModel)this.getListController().view().model();
                    }
                    // The range is inclusive, capped at the model size, and stops early once the
                    // account is suspended.
                    for (; n <= n2 && n < listModel.size() && !this.suspended; ++n) {
                        if (listModel.itemAt(n) instanceof PresenceModel) {
                            final PresenceModel contact2 = (PresenceModel)listModel.itemAt(n);
                            if (!contact2.isAvatarRequested() && contact2.needsAvatar()) {
                                if (list == null) {
                                    list = new StringList();
                                }
                                if (list.indexOf(contact2.getJid(), 0) == -1) {
                                    contact2.setAvatarRequested(true);
                                    list.add(contact2.getJid());
                                }
                            }
                        }
                    }
                }
                else if (!contact.isAvatarRequested() && contact.needsAvatar()) {
                    list = new StringList();
                    if (list.indexOf(contact.getJid(), 0) == -1) {
                        contact.setAvatarRequested(true);
                        list.add(contact.getJid());
                    }
                }
                if (list != null && !this.suspended) {
                    this.protocol.dispatchMessage(false, null, new Task2(160, new Object[] { list }));
                }
            }
        }
        catch (Throwable t) {
            AppContext.logError(t);
        }
    }
    
    /**
     * Handles the answer to a gateway registration request for s. Success with n 0 shows a
     * message; success with another n offers a chat with "@" plus s. Failure reports an error and,
     * for n 0, clears awaitingAck. The stored record becomes ACCEPTED only on success with n other
     * than 1; every other case clears its slot 9 and marks it REJECTED.
     */
    public final void handleRequestResult(final int n, final Task callback, final String s, final boolean b, final String s2, final String s3, final String s4) {
        if (b) {
            if (n == 0) {
                ErrorReporter.showCodedMessage(null, Resources.lookupString((short)12216), s, (short)1064);
            }
            else if (ErrorReporter.showCodedTitledConfirm((short)12425, s)) {
                super.startChat("@" + s, null, callback);
            }
        }
        else if (n == 0) {
            this.reportError(callback, null, s2, s3, null, false, Resources.lookupString((short)12215) + ": [" + s + "]");
            this.awaitingAck = false;
        }
        else {
            this.reportError(callback, null, s2, s3, null, false, Resources.lookupString((short)12426) + ": [" + s + "]");
        }
        final Object[] array = (Object[])this.pendingStore.findRecord(s);
        if (array != null) {
            if (b && n != 1) {
                this.pendingStore.updateState(array, PendingRegistry.ACCEPTED, -10, false, false, callback);
            }
            else {
                array[9] = null;
                this.pendingStore.updateState(array, PendingRegistry.REJECTED, -10, false, false, callback);
            }
        }
    }
    
    /**
     * n 0 logs out after the user confirms (unless the session is reconnecting); n 1 means the
     * account was removed from the server; any other n only reports. b picks a plain success
     * message; otherwise an error is reported, each with texts by n.
     */
    public final void handleAccountResult(final int n, final Task callback, final boolean b, final String s, final String s2, final String s3) {
        super.getListController().hideBusy();
        if (n == 0) {
            this.logout(false, false, null, false, false, true);
        }
        else if (n == 1) {
            // Removed from the server: its stored row goes too, as the form's delete removes it.
            final int row = Accounts.findAccountRow(this.getAccountId());
            if (row != -1) {
                Workspace.seekRow("xmppacct", row, callback, true);
            }
            // The stream is closed before the reset and defaults are loaded afterwards, so no
            // request of the removed account follows.
            this.protocol.closeStream(true, true);
            this.resetConnection(callback, false, false, false, true);
            this.loadAccount((String)null, (Object[])null, true, false);
        }
        if (b) {
            ErrorReporter.showImageMessage(null, Resources.lookupString((n == 0) ? (short)12214 : ((n == 1) ? (short)12289 : (short)12290)), null, Resources.getImage((short)1064, (short)3, false));
        }
        else {
            this.reportError(callback, null, s, s2, s3, false, Resources.lookupString((n == 0) ? (short)12213 : ((n == 1) ? (short)12291 : (short)12292)));
        }
    }
    
    /**
     * Reports a room error or event. With a code s, kinds 0 and 1 add a code-specific reason, and
     * the heading depends on n (for 0 also on b). Example: n 0, b false, s "401", room "r@c" give
     * heading plus reason plus ":r@c [" plus the text for 401 plus "](401)". Kinds 0 and 1 close
     * the room fully, kind 3 closes it with the last flag false, and 404 offers removing a
     * matching broadcast. Without a code, n 0 opens the joined room unless the account is idle,
     * while 5, 6 and 7 show messages.
     */
    public final void handleRoomError(final int n, final String s, final String s2, final Task callback, final String s3, final boolean b, final String s4, final String s5, final boolean b2) {
        if (s != null) {
            String string = "";
            int n3 = -1;
            boolean b4 = false;
            if (n == 0 || n == 1) {
                if (s.equals("401")) {
                    n3 = 13290;
                }
                else if (s.equals("403")) {
                    n3 = 13291;
                }
                else if (s.equals("404")) {
                    n3 = 13292;
                    b4 = true;
                }
                else if (s.equals("405")) {
                    n3 = 13293;
                }
                else if (s.equals("406")) {
                    n3 = 13294;
                }
                else if (s.equals("407")) {
                    n3 = 13295;
                }
                else if (s.equals("409")) {
                    // A 409 conflict uses another reason on Nimbuzz accounts than on other
                    // servers.
                    if (this.isNimbuzz()) {
                        n3 = 13298;
                    }
                    else {
                        n3 = 13296;
                    }
                }
                else if (s.equals("503")) {
                    n3 = 13297;
                }
            }
            boolean b5 = false;
            if (n == 0) {
                if (b) {
                    string = Resources.lookupString((short)12217);
                }
                else {
                    string = Resources.lookupString((short)12218);
                }
            }
            else if (n == 1) {
                string = Resources.lookupString((short)12219);
            }
            else if (n == 2) {
                string = Resources.lookupString((short)12220);
            }
            else if (n == 3) {
                string = "" + Resources.lookupString((short)12222);
                b5 = true;
            }
            else if (n == 4) {
                string = "" + Resources.lookupString((short)12223);
            }
            else if (n == 5) {
                string = "" + Resources.lookupString((short)12224);
            }
            if (n3 != -1) {
                string += Resources.lookupString((short)n3);
            }
            String string2 = string + ":" + s3;
            if (s != null) {
                string2 = string2 + " [" + errorCodeText(s) + "](" + s + ")";
            }
            String string3 = string2;
            if (s2 != null) {
                string3 = string2 + "(Type:" + s2 + ")";
            }
            this.reportError(callback, null, s, s2, null, false, string3);
            if (n == 0 || n == 1 || b5) {
                final Conversation room = (Conversation)super.getWindow().rowFor(s3, 1, true);
                if (room != null) {
                    if (n == 0 || n == 1) {
                        ((XmppChatList)super.getWindow()).closeRoom(room, false, callback, true, true);
                    }
                    else {
                        ((XmppChatList)super.getWindow()).closeRoom(room, false, callback, true, false);
                    }
                }
            }
            if (b4 && Accounts.containsBroadcast(s3, callback) && AlertDialog.confirm(ResourceManager.lookupString((short)13400))) {
                Accounts.removeBroadcastByName(s3, callback);
            }
        }
        else if (n == 0) {
            if (!this.isStale((DateTime)null)) {
                final Conversation room2 = (Conversation)super.getWindow().rowFor(s3, 1, true);
                if (room2 != null) {
                    ((RosterController)super.getListController()).openRoom(room2, callback);
                }
            }
        }
        else if (n == 7) {
            ErrorReporter.showPlainMessage(Resources.lookupString((short)12225) + ":" + s3);
        }
        else if (n == 5) {
            ErrorReporter.showPlainMessage(Resources.lookupString((short)12226));
        }
        else if (n == 6) {
            ErrorReporter.showPlainMessage(Resources.lookupString((short)12227));
        }
    }
    
    /**
     * Takes in one discovered service item. Kind 0: a text service joins chatLog and the list
     * saved under resourceKeys[15] (saved only when it changed); an "irc" item is kept only for
     * the server list screen. Kind 1 stores or updates a gateway record, kind 2 stores a record in
     * the pending (b) or active table, and kind 3 keeps s as pendingNotice. With b3 set, each kind
     * instead adds a row to the server list screen; kind 5 only does that.
     */
    public final void handleIncoming(final int n, final String s, final String s2, final Object[] array, final boolean b, final String s3, final String s4, final Boolean b2, final boolean b3) {
        if (n == 0 && s2 != null) {
            if (!b3) {
                if (s2.equals("text")) {
                    this.chatLog.add(s);
                    if (super.getSettings().updateList(Account.resourceKeys[15], "@#|%;/!", s, 0)) {
                        super.getSettings().save(true);
                    }
                }
                else if (s2.equals("irc")) {}
            }
            else if (s2.equals("text")) {
                ServerListItem.getInstance().execute(MessageBuilder.createRecord(s, MessageBuilder.KIND_CHAT, null, s3, s4, b2, AppContext.booleanFalse));
            }
            else if (s2.equals("irc")) {
                ServerListItem.getInstance().execute(MessageBuilder.createRecord(s, MessageBuilder.KIND_IRC_SERVER, null, s3, s4, b2, AppContext.booleanFalse));
            }
        }
        else if (n == 1) {
            if (!b3) {
                if (this.pendingStore.findRecord(s) == null) {
                    this.pendingStore.add(PendingRegistry.newRecord(s, s2, s3));
                }
                else {
                    ((Object[])this.pendingStore.findRecord(s))[2] = s3;
                    ((Object[])this.pendingStore.findRecord(s))[3] = s4;
                    this.pendingStore.findRecord(s);
                }
            }
            else {
                final Boolean p = AppContext.booleanFalse;
                final Object[] array3 = (Object[])this.pendingStore.findRecord(s);
                // The server list row shows whether this gateway's stored record is ACCEPTED;
                // without a record it shows false.
                final Boolean b4 = array3 != null ? new Boolean(((Integer)array3[4]).equals(PendingRegistry.ACCEPTED)) : p;
                ServerListItem.getInstance().execute(MessageBuilder.createRecord(s, MessageBuilder.KIND_REGISTRY, null, s3, s4, b2, b4));
            }
        }
        else if (n == 2) {
            if (b3) {
                Boolean b5 = AppContext.booleanFalse;
                // The row is marked when any record of the account-type table has s in its first
                // slot.
                final Enumeration elements = this.getContactTable(false, null).elements();
                while (elements.hasMoreElements()) {
                    if (s.equals(((Object[])elements.nextElement())[0])) {
                        b5 = AppContext.booleanTrue;
                        break;
                    }
                }
                ServerListItem.getInstance().execute(MessageBuilder.createRecord(s, MessageBuilder.KIND_PENDING, null, s3, s4, b2, b5));
                return;
            }
            if (b) {
                this.pendingContacts.put(array[0], array);
            }
            else {
                this.activeContacts.put(array[0], array);
            }
        }
        else if (n == 3) {
            if (!b3) {
                this.pendingNotice = s;
            }
            else {
                ServerListItem.getInstance().execute(MessageBuilder.createRecord(s, MessageBuilder.KIND_INFO, null, s3, s4, b2, AppContext.booleanFalse));
            }
        }
        else if (n == 5 && b3) {
            ServerListItem.getInstance().execute(MessageBuilder.createRecord(s, MessageBuilder.KIND_INFO, null, s3, s4, b2, AppContext.booleanFalse));
        }
    }
    
    /**
     * The account command of the given type (see sendAccountCommand): 2 sends the JIDs in list.
     */
    public final void sendPacketByType(final int n, final Object[] array, final StringList list) {
        this.sendAccountCommand(n, array, list);
    }

    /**
     * Sends an account command: 0 sends Task2 54 with array, 1 Task2 55, 2 Task2 56 and 3 Task2
     * 147 with the jids of list. Other values send nothing. For 2 and 3 the list is released after
     * copying, so callers must not use it again.
     */
    public final void sendAccountCommand(final int n, final Object[] array, final StringList list) {
        switch (n) {
            case 0: {
                this.protocol.dispatchMessage(true, null, new Task2(54, new Object[] { array }));
                break;
            }
            case 1: {
                this.protocol.dispatchMessage(true, null, new Task2(55, null));
                break;
            }
            case 2: {
                this.protocol.dispatchMessage(true, null, new Task2(56, new Object[] { list.toArray() }));
                list.release();
                break;
            }
            case 3: {
                this.protocol.dispatchMessage(true, null, new Task2(147, new Object[] { list.toArray() }));
                list.release();
                break;
            }
            default: {
                break;
            }
        }
    }
    
    @Override
    public final void onPresence(final PresenceModel contact) {
    }
    
    @Override
    public final void onLocation(final Location2 location) {
        // A new location is sent to every selectable contact, or refused with a message when it
        // has no data (sendLoginError).
        this.sendLoginError(location, null);
    }
    
    /**
     * Builds the account at start-up in this order: splash progress, the "xmppparams" settings
     * store, the chats list (as window and owner), the contact model with its key names and loaded
     * data, then the stored account and its session. initStage is set to 5 before the account is
     * loaded.
     */
    public final void setup(final Task callback, final CustomList data) {
        AppContext.getInstance().splash().animation().setVisible(false);
        AppContext.getInstance().splash().progress().setStep(AppContext.getInstance().splash().progress().step() + 1);
        AppContext.getInstance().splash().progress().setTitle(ResourceManager.lookupString((short)12276));
        AppContext.getInstance().splash().progress().setIcon(ResourceManager.getImage((short)12005, (short)0, true));
        AppContext.getInstance().splash().progress().setStatus(ResourceManager.lookupString((short)12273));
        super.setSettings(new ParamStore("xmppparams"));
        super.setHasSettings(true);
        final XmppChatList chatWindow = new XmppChatList(this);
        chatWindow.initialize(callback);
        super.setWindow(chatWindow);
        super.setOwner(chatWindow);
        AppContext.getInstance().splash().progress().setStatus(ResourceManager.lookupString((short)12275));
        super.setContacts(new MailboxView(this));
        super.getContacts().setSortKeyName(this.keyTable[26]);
        super.getContacts().setModeKey(this.keyTable[28]);
        super.getContacts().setLevelKey(this.keyTable[29]);
        super.getContacts().setVisibleKey(this.keyTable[30]);
        super.getContacts().setSelectableKey(this.keyTable[31]);
        super.getContacts().setOrderKey(this.keyTable[40]);
        ((MailboxView)super.getContacts()).setLabel3(this.keyTable[27]);
        super.getContacts().load(data, callback, true);
        ((MailboxView)super.getContacts()).setSorted(false);
        this.initStage = 5;
        // On failure the error is shown and defaults are loaded with the stored id set to null and
        // saved, so the next start begins without an account; no session is created on that path,
        // so the first login's sendConnectRequest builds one.
        try {
            this.loadAccount(super.getSettings().getString(Account.resourceKeys[3], (String)null), null, false, false);
            AppContext.getInstance().splash().progress().setStatus(ResourceManager.lookupString((short)12274));
            this.initProtocol(callback, (ChatSession)null);
        }
        catch (Exception ex) {
            ErrorReporter.showError((Throwable)ex, (String)null);
            this.loadAccount((String)null, (Object[])null, false, true);
        }
    }
    
    /**
     * Clears sendAck so a later showAckNotice stays silent; the message is the heading, plus ":"
     * and s when given.
     */
    public final void showServerError(final Task callback, final String s) {
        this.sendAck = false;
        final String string = Resources.lookupString((short)12229);
        String string2 = string;
        if (s != null) {
            string2 = string + ":" + s;
        }
        this.reportError(callback, null, null, null, null, false, string2);
    }
    
    /**
     * Shows a contact's time answer as a three-row table labelled UTC, TZ and T, titled with the
     * contact's display name and avatar.
     */
    public final void showTimeInfo(final Task callback, final String s, final String s2, final String s3, final String s4) {
        final StringList list = new StringList();
        final StringList list2 = new StringList();
        list2.add("UTC:");
        list2.add("TZ:");
        list2.add("T:");
        list.add(s2);
        list.add(s3);
        list.add(s4);
        ErrorReporter.showDetails(null, this.displayNameFor(s), list2, list, this.avatarFor(s), null);
    }
    
    /**
     * Builds and shows an error. The table rows are the text of code s2 (blank label), then s, s2
     * and s3 when given. The title is s5 or a default. The short text is s plus ":" s4, or s plus
     * ":[" s2 "]" plus s3: s null, s2 "503", s3 "cancel" give ":[503]cancel". Nothing is shown
     * when b is set and the setting under resourceKeys[2] is off.
     */
    public final void reportError(final Task callback, final String s, final String s2, final String s3, final String s4, final boolean b, final String s5) {
        super.getListController().hideBusy();
        final String g = errorCodeText(s2);
        final StringList list = new StringList();
        final StringList list2 = new StringList();
        if (g != null) {
            list.add(g);
            list2.add((String)null);
        }
        if (s != null) {
            list.add(s);
            list2.add(Resources.lookupString((short)12533));
        }
        if (s2 != null) {
            list.add(s2);
            list2.add(Resources.lookupString((short)12531));
        }
        if (s3 != null) {
            list.add(s3);
            list2.add(Resources.lookupString((short)12532));
        }
        String s6;
        if (s5 == null) {
            s6 = Resources.lookupString((short)12212);
        }
        else {
            s6 = s5;
        }
        String s7 = "";
        if (s != null) {
            s7 = "" + s;
        }
        String string;
        if (s4 != null) {
            string = s7 + ":" + s4;
        }
        else {
            string = s7;
            if (s2 != null) {
                string = s7 + ":[" + s2 + "]";
            }
            if (s3 != null) {
                string += s3;
            }
        }
        if (super.getSettings().getBoolean(Account.resourceKeys[2], AppContext.booleanTrue) || !b) {
            if (!this.isBackground()) {
                if (!b) {
                    // A system notification is tried first; the dialog appears only when it wasn't
                    // shown, and a foreground error with b unset also switches the app to alert
                    // mode.
                    if (!AppContext.getInstance().tryNotify(s6, (short)(-1), string, -1, true, super.isBackground(), this.notificationId())) {
                        AppContext.getInstance().setAlert(NotifyMode.ALERT);
                        ErrorReporter.showListMessage(s6, s4, list2, list);
                    }
                }
                else if (!AppContext.getInstance().tryNotify(s6, (short)(-1), string, -1, true, super.isBackground(), this.notificationId())) {
                    ErrorReporter.showListMessage(s6, s4, list2, list);
                }
            }
            else if (!AppContext.getInstance().tryNotify(s6, (short)(-1), string, -1, true, super.isBackground(), this.notificationId())) {
                ErrorReporter.showListMessage(s6, s4, list2, list);
            }
        }
    }
    
    /**
     * Reacts to a lost connection unless shutdown is under way. b2 false is a hard failure: the
     * session is closed and fully reset and the error reported. b2 true with b false is a drop
     * that can be recovered: chats and buffered messages are kept, and a new login follows unless
     * the user declines. b2 and b both true only report.
     */
    public final void onConnectionLost(final Task callback, final String s, final boolean b, final boolean b2) {
        this.getListController().statusBar().setBusy(false);
        this.loginInProgress = true;
        this.suspended = false;
        if (!this.shuttingDown) {
            this.retryPending = false;
            if (this.isNotReady(false, true)) {
                if (ServerListItem.getInstance() != null) {
                    ServerListItem.getInstance().setActive(false, false, false);
                }
                if (ChatScreen.getInstance() != null) {
                    ChatScreen.getInstance().setActive(true, false, false);
                    ChatScreen.getInstance().setHidden(true);
                }
            }
            super.getListController().hideBusy();
            // The buffered messages are taken before the session is disabled and its state
            // cleared, which would lose them.
            this.pendingPackets = this.protocol.getBufferedMessages();
            this.protocol.setEnabled(false);
            this.transientFlag = false;
            if (!b2) {
                this.protocol.closeStream(true, false);
                this.resetConnection(callback, false, true, false, true);
                this.protocol.flushPending();
                this.protocol.stopPing();
                this.protocol.clearState();
                this.sessionState = -1;
                this.reportError(callback, null, null, null, null, false, s);
            }
            else if (!b) {
                ((RosterController)this.getListController()).markDisconnected();
                if (super.isConnected()) {
                    // transientFlag marks the next login as a recovery: isNotReady may then count
                    // the session ready and finishLogin restores instead of closing.
                    this.transientFlag = true;
                    if (this.protocol.isAB()) {
                        this.showNotice(Resources.lookupString((short)14093), "Err:" + s + "-" + Resources.lookupString((short)14095));
                        try {
                            this.retryPending = true;
                            ((XmppChatList)super.getWindow()).detach();
                            ((XmppChatList)super.getWindow()).snapshotEntries();
                        }
                        catch (Exception ex) {
                            AppContext.logError(ex);
                        }
                        this.protocol.setQ(false);
                        this.protocol.setV(false);
                    }
                    // The session's Q flag is set only when it passes isAC and is not resuming;
                    // every other case clears both flags.
                    if (this.protocol.isAC()) {
                        if (!this.protocol.isResuming()) {
                            this.protocol.setQ(true);
                            this.protocol.setV(false);
                        }
                        else {
                            this.protocol.setQ(false);
                            this.protocol.setV(false);
                        }
                    }
                    else {
                        this.protocol.setQ(false);
                        this.protocol.setV(false);
                    }
                }
                else if (this.protocol.isAB()) {
                    this.showNotice(Resources.lookupString((short)14093), "Err:" + s + "-" + Resources.lookupString((short)14095));
                    this.retryPending = true;
                    this.protocol.setQ(false);
                    this.protocol.setV(false);
                }
                this.protocol.closeStream(true, Account.forceReconnect);
                // The reset keeps roster rows (b2 true) unless isNotReady reports no resumable
                // session.
                this.resetConnection(callback, false, true, false, false);
                this.protocol.flushPending();
                this.protocol.stopPing();
                this.protocol.clearState();
                this.sessionState = -1;
                boolean retry = true;
                String s3 = new DateTime().format(1) + ":IO Err";
                if (s != null) {
                    s3 = s3 + "-" + s;
                }
                // The user is asked only when the setting under keyTable[113] is off and the app
                // is visible; otherwise the drop is noted in the chats list and the retry goes
                // ahead unasked.
                if (!this.getSettings().getBoolean(this.keyTable[113], new Boolean(true)) && AppContext.getInstance().isVisible()) {
                    AppContext.getInstance().tryNotify(null, (short)12190, s3, -1, false, super.isBackground(), this.notificationId());
                    retry = ErrorReporter.showCodedTitledConfirm((short)12190, s3);
                }
                else {
                    this.showNotice(Resources.lookupString((short)14090), s3);
                }
                if (retry) {
                    // Connection type 0 only marks the panel online again; any other type starts a
                    // new login through disconnectAndReset.
                    if (AppContext.getConnectionType() != 0) {
                        this.disconnectAndReset();
                    }
                    else {
                        this.applyOnlineState(true);
                    }
                }
                else {
                    ((XmppChatList)super.getWindow()).clearAllEntries(callback, false, true, false);
                    this.transientFlag = false;
                }
            }
            else {
                this.reportError(callback, null, null, null, null, false, s);
            }
        }
    }
    
    /**
     * On success the session state is reset before onConnected reloads contacts and chats; on
     * failure the error is reported and logout runs with b3 set, so no confirmation is asked.
     */
    public final void onLoginResult(final Task callback, final boolean b, final String s, final String s2, final String s3) {
        if (b) {
            this.suspended = false;
            super.setLoggedIn(true);
            this.protocol.resetState();
            this.onConnected(callback);
            if (ServerListItem.getInstance() != null) {
                ServerListItem.getInstance().setActive(false, true, false);
            }
            if (ChatScreen.getInstance() != null) {
                ChatScreen.getInstance().setActive(true, true, false);
            }
        }
        else {
            this.reportError(callback, null, s, s2, s3, false, Resources.lookupString((short)12150));
            this.logout(false, false, null, true, false, true);
        }
    }
    
    public final void shutdown(final Task callback, final boolean b, final boolean shuttingDown) {
        // Stored first, so onConnectionLost ignores a lost-connection callback for as long as it
        // stays set.
        this.shuttingDown = shuttingDown;
        if (ChatScreen.getInstance() != null) {
            ChatScreen.getInstance().setActive(false, false, false);
        }
        if (ServerListItem.getInstance() != null) {
            ServerListItem.getInstance().setActive(true, false, false);
        }
        this.loginInProgress = false;
        this.transientFlag = false;
        // Going offline also unregisters the connection callback (applyOnlineState) before the
        // session is torn down.
        this.applyOnlineState(false);
        this.protocol.flushPending();
        this.protocol.stopPing();
        this.protocol.clearState();
        this.sessionState = -1;
        this.protocol.closeStream(false, false);
        ((XmppChatList)super.getWindow()).clearAllEntries(callback, false, true, false);
        this.resetConnection(callback, b, false, false, true);
        // Per-session records are emptied after the connection reset, as finishLogin does at the
        // next login.
        this.pendingStore.flush();
        this.activeContacts.clear();
        this.pendingContacts.clear();
        this.chatLog.clear();
        this.suspended = false;
    }
    
    @Override
    public final void resetConnection(final Task callback, final boolean b, final boolean b2, final boolean b3, final boolean b4) {
        this.setConnecting(false);
        if (!b) {
            super.setLoggedIn(false);
            if (!b2 || b4 || this.isNotReady(true, true)) {
                super.getContacts().resetRows(callback);
            }
            for (int i = 0; i < super.getRoutes().size(); ++i) {
                ((ContactRoute)super.getRoutes().elementAt(i)).resetConnection(callback, b, b2, false, b4);
            }
            super.getWindow().clearChats();
            super.getWindow().refresh();
            if (!b2) {
                if (super.getSettings().getBoolean(this.keyTable[25], AppContext.booleanFalse)) {
                    ((XmppChatList)super.getWindow()).reset(callback, true, true);
                }
                super.getContacts().resetRows(callback);
            }
        }
        if (this.isNotReady(false, true)) {
            super.getListController().refreshAccount(this.getAccountId(), null);
        }
    }
    
    /**
     * The jids accumulate, and the whole accumulated list is removed from the roster again on each
     * call.
     */
    public final void addPendingRoster(final StringList list) {
        this.pendingRoster.addAll(list);
        this.removeContacts(this.pendingRoster);
    }
    
    @Override
    public final void onError(final Exception ex) {
    }
    
    public final void sendItem(final Object o) {
        this.protocol.dispatchMessage(true, null, new Task2(96, new Object[] { o }));
    }
    
    public final void sendFlaggedItem(final Object o, final boolean b) {
        this.protocol.dispatchMessage(true, null, new Task2(87, new Object[] { o, new Boolean(b) }));
    }
    
    public final void sendSetting(final String s, final Boolean b) {
        this.protocol.dispatchMessage(true, null, new Task2(117, new Object[] { s, b }));
    }
    
    public final DateTime getLastActivity() {
        return this.lastActivity;
    }

    /**
     * The contact is found by bare jid, while the refresh uses the full address s.
     */
    public final void setLastSeen(final String s, final Long n) {
        final PresenceModel a = this.getContacts().firstRow(ChatSession.stripResource(s), false);
        if (a != null) {
            a.setIdleTime(n);
            this.getListController().refreshContact(s, null);
        }
    }
    
    public final void sendValue(final String s, final String s2) {
        this.protocol.dispatchMessage(true, null, new Task2(86, new Object[] { s, s2 }));
    }
    
    /**
     * Publishes a text item: Task2 142 while a pending notice exists; otherwise Task2 144
     * addressed to every selectable contact, followed by a confirmation message.
     */
    public final void publishText(final String s, final String s2, final String s3) {
        if (this.pendingNotice != null) {
            this.protocol.dispatchMessage(true, null, new Task2(142, new Object[] { Task2.textType, s, s2 }));
        }
        else {
            this.protocol.dispatchMessage(true, null, new Task2(144, new Object[] { ((MailboxView)super.getContacts()).collectSelectableNames(), Task2.textType, s, s2 }));
            ErrorReporter.showCodedTitledIcon((short)(-1), (short)13043, null, (short)(-1));
        }
    }
    
    /**
     * The request is sent whatever the user answers; the answer only decides awaitingAck. The
     * arguments go out in the order s, s2, s4, s3.
     */
    public final void sendRequest(final String s, final String s2, final String s3, final String s4) {
        if (ErrorReporter.showCodedTitledConfirm((short)12454, null)) {
            this.awaitingAck = true;
        }
        else {
            this.awaitingAck = false;
        }
        this.protocol.dispatchMessage(true, null, new Task2(85, new Object[] { s, s2, s4, s3 }));
    }
    
    /**
     * Stores a contact's client name, version and platform. The roster row of that exact resource
     * is updated first. Outside Nimbuzz, when the bare part names an open room, the resource is
     * taken as a nick there. Otherwise every room of the primary type is tagged under the full
     * address. With b the roster screen also shows the values.
     */
    public final void updateSoftwareInfo(final String s, final String s2, final String s3, final String s4, final boolean b) {
        final String m = ChatSession.stripResource(s);
        final String p5 = ChatSession.getResource(s);
        final PresenceModel contact = this.getContacts().lookupRow(m, p5, true);
        if (contact != null) {
            contact.setClientName(s2);
            contact.setClientVersion(s3);
            contact.setClientPlatform(s4);
        }
        final boolean b2 = this.isNimbuzz();
        int n2 = 0;
        if (!b2) {
            final String roomJid = ChatSession.stripResource(s);
            final String nick = ChatSession.getResource(s);
            final Conversation room = ((XmppChatList)super.getWindow()).findRoom(roomJid);
            if (room != null) {
                room.setRecordTags(nick, s2, s3, s4, b2);
                n2 = 1;
            }
        }
        if (n2 == 0 && m != null) {
            for (int n4 = 0; n4 < ((XmppChatList)super.getWindow()).rooms().size(); ++n4) {
                final Conversation room2 = (Conversation)((XmppChatList)super.getWindow()).rooms().get(n4);
                if (room2.getType() == MessageBuilder.TYPE_PRIMARY.intValue()) {
                    room2.setRecordTags(s, s2, s3, s4, true);
                }
            }
        }
        if (b) {
            ((RosterController)this.getListController()).updatePresence(s, s2, s3, s4);
        }
    }
    
    // Compares the hash of the presented certificate with the hashes stored for the contact or room occupant.
    public final void verifyCertificate(final String s, final String s2, final String s3, boolean b) {
        // n3 becomes 1 when any stored hash matched, n2 becomes 0 when the issuer is a known one;
        // b means no usable hash (given, or hashing failed).
        int n3 = 0;
        int n2 = 1;
        String d;
        if (!b) {
            d = null;
            try {
                d = ChatSession.hashOf(s2);
            }
            catch (Exception ex) {
                b = true;
            }
        }
        else {
            d = null;
        }
        final String m = ChatSession.stripResource(s);
        final String p5 = ChatSession.getResource(s);
        if (!b) {
            if (s3 != null) {
                final String[] a = AppContext.getInstance().knownIssuers();
                for (int n = 0; n < a.length; ++n) {
                    // The issuer text matches when it contains any known issuer name as a
                    // substring; a null issuer leaves n2 at 1.
                    if (s3.indexOf(a[n]) != -1) {
                        n2 = 0;
                        break;
                    }
                }
            }
            else {
                n2 = 1;
            }
        }
        final PresenceModel contact = this.getContacts().findMatch(m, p5);
        if (contact != null) {
            final String u = contact.getCertHash();
            if (u != null) {
                if (!b) {
                    if (ChatSession.hashesMatch(u, d)) {
                        contact.setVerified(true);
                        n3 = 1;
                    }
                    else {
                        contact.setVerified(false);
                    }
                }
                else {
                    contact.setVerified(false);
                }
            }
        }
        final boolean b5 = this.isNimbuzz();
        int n4;
        if (!b5) {
            final String roomJid = ChatSession.stripResource(s);
            final String nick = ChatSession.getResource(s);
            final Conversation i = ((XmppChatList)super.getWindow()).findRoom(roomJid);
            if (i != null) {
                final String b6 = i.getSessionTagFor(nick, b5);
                if (b6 != null) {
                    if (!b) {
                        if (ChatSession.hashesMatch(b6, d)) {
                            n3 = 1;
                            i.setRecordFlag(nick, true, b5);
                        }
                        else {
                            i.setRecordFlag(nick, false, b5);
                        }
                    }
                    else {
                        i.setRecordFlag(nick, false, b5);
                    }
                }
                n4 = 1;
            }
            else {
                n4 = 0;
            }
        }
        else {
            n4 = 0;
        }
        // When no room was found by bare address, each room of the primary type is checked for a
        // record stored under the full address s.
        if (n4 == 0 && m != null) {
            for (int n6 = 0; n6 < ((XmppChatList)super.getWindow()).rooms().size(); ++n6) {
                final Conversation room2 = (Conversation)((XmppChatList)super.getWindow()).rooms().get(n6);
                if (room2.getType() == MessageBuilder.TYPE_PRIMARY.intValue()) {
                    final String b7 = room2.getSessionTagFor(s, true);
                    if (b7 != null) {
                        if (!b) {
                            if (ChatSession.hashesMatch(b7, d)) {
                                room2.setRecordFlag(s, true, true);
                                n3 = 1;
                            }
                            else {
                                room2.setRecordFlag(s, false, true);
                            }
                        }
                        else {
                            room2.setRecordFlag(s, false, true);
                        }
                    }
                }
            }
        }
        // Three outcomes: a match with a known issuer shows success and, when the setting under
        // keyTable[108] gives a value (default 10), opens the chat with that many retries; no
        // match shows a warning; a match with an unknown issuer shows a third message.
        if (n3 == 1 && n2 == 0) {
            ErrorReporter.showCodedTitled((short)(-1), (short)13943, s, (short)1466);
            if (this.getSettings().getInteger(this.keyTable[108], new Integer(10)) != null) {
                ContactEntry chatSession;
                if (contact != null) {
                    chatSession = (ContactEntry)this.getWindow().rowFor(contact.getChatKey(), 2, true);
                }
                else {
                    chatSession = (ContactEntry)this.getWindow().rowFor(s, 2, true);
                    if (chatSession == null) {
                        ((XmppChatList)super.getWindow()).openChat(s);
                    }
                }
                if (chatSession != null) {
                    chatSession.setRetries(this.getSettings().getInteger(this.keyTable[108], new Integer(10)).intValue());
                    this.getListController().showSession(chatSession);
                }
            }
        }
        else if (n3 == 0) {
            ErrorReporter.showCodedTitled((short)(-1), (short)13944, s, (short)1325);
        }
        else {
            ErrorReporter.showCodedTitled((short)(-1), (short)14058, s, (short)1325);
        }
    }
    
    @Override
    public final void onNotice(final String s, final boolean b) {
    }
    
    /**
     * Sends a discovery query. b3 or s2 first posts an action to the chat screen or the server
     * list when it is active. Without b2 and s2, b4 sends page query Task2 145 (s, n, n2, s3) and
     * otherwise Task2 34 for s alone. Any other case sends Task2 32 with user name, domain, b2 and
     * s2. b is the queue flag of send.
     */
    public final void sendQuery(final String s, final boolean b, final boolean b2, final boolean b3, final String s2, final boolean b4, final String s3, final Integer n, final Integer n2) {
        if (b3) {
            if (ChatScreen.getInstance().isActive()) {
                ChatScreen.getInstance().postAction((short)1, -1);
            }
        }
        else if (s2 != null && ServerListItem.getInstance().isActive()) {
            ServerListItem.getInstance().postAction((short)1, -1);
        }
        Task2 task2;
        if (!b2 && s2 == null) {
            final StringList list = new StringList();
            list.add(s);
            if (b4) {
                task2 = new Task2(145, new Object[] { s, n, n2, s3, AppContext.booleanTrue });
            }
            else {
                task2 = new Task2(34, new Object[] { ChatSession.stanzaIds[51], list, null });
            }
        }
        else {
            task2 = new Task2(32, new Object[] { (String)this.accountValues[1], (String)this.accountValues[2], new Boolean(b2), ChatSession.stanzaIds[10], s2 });
        }
        this.send(task2, b);
    }
    
    /** The room browser's query (sendQuery): a service's rooms, a page of them, or a room itself. */
    public final void openChat(final String s, final boolean b, final boolean b2, final boolean b3, final String s2, final boolean b4, final String s3, final Integer n, final Integer n2) {
        this.sendQuery(s, b, b2, b3, s2, b4, s3, n, n2);
    }

    /** The discovery screen's query (sendQuery) of the items of a server. */
    public final void open(final String s, final boolean b, final boolean b2, final boolean b3, final String s2, final boolean b4, final String s3, final Integer n, final Integer n2) {
        this.sendQuery(s, b, b2, b3, s2, b4, s3, n, n2);
    }

    /**
     * Loads or replaces the account values. Missing security modes default to altZero, and the
     * setting under keyTable[147] raises them to altTwo. b2 stores s as the current account id and
     * refreshes its row. Values come from array, or defaults when s is null, or the stored
     * "xmppacct" row named s, with defaults when reading fails.
     */
    public final void loadAccount(final String s, final Object[] array, final boolean b, final boolean b2) {
        if (array != null && array[36] == null) {
            array[36] = Accounts.altZero;
            if (this.getSettings().getBoolean(this.keyTable[147], AppContext.booleanFalse)) {
                array[36] = Accounts.altTwo;
            }
        }
        if (this.accountValues != null) {
            if (this.accountValues[36] == null) {
                this.accountValues[36] = Accounts.altZero;
            }
            if (this.getSettings().getBoolean(this.keyTable[147], AppContext.booleanFalse)) {
                this.accountValues[36] = Accounts.altTwo;
            }
        }
        // The comparison runs before the new values are copied in, so it compares old against new
        // connection kind and security mode; a change drops the session so the next connect builds
        // a matching one.
        if (b && array != null && (!this.accountValues[11].equals(array[11]) || ((Integer)this.accountValues[36]).intValue() != ((Integer)array[36]).intValue())) {
            if (this.protocol != null) {
                this.protocol.disconnect();
            }
            this.protocol = null;
        }
        if (b2) {
            super.getSettings().put(Account.resourceKeys[3], (Object)s);
            super.getSettings().save(true);
        }
        if (array != null) {
            Accounts.fillDefaults(array, this.accountValues, true);
        }
        else if (s == null) {
            Accounts.fillDefaults(array, this.accountValues, true);
        }
        else {
            try {
                Workspace.runStatement("xmppacct", s, -1, this.accountValues, null);
            }
            catch (Exception ex) {
                Accounts.fillDefaults(array, this.accountValues, true);
            }
        }
        if (b2) {
            super.getListController().refreshAccount(this.getAccountId(), null);
        }
    }
    
    /**
     * Sends the account's presence (available) to one address, as a gateway is added or a channel
     * is joined (Task2 117, as sendSetting: sendPresence's list holds contacts). direct sends it on
     * the connection at once instead of through the queue.
     */
    public final void sendPresenceAll(final String address, final boolean direct) {
        this.send(new Task2(117, new Object[] { address, AppContext.booleanTrue }), !direct);
    }

    /**
     * Task2 13 with the bare user name, the contacts and a flag that is true only for n 0;
     * getUserName throws when offline with no user name stored.
     */
    public final void sendContacts(final Vector vector, final int n) {
        this.protocol.dispatchMessage(true, null, new Task2(13, new Object[] { this.getUserName(false), vector, new Boolean(n == 0) }));
    }
    
    @Override
    public final void sendPresence(final Vector vector, final String s, final int n, final String s2, final boolean b, boolean b2, final boolean b3, final boolean b4, final boolean b5, final int n2) {
        if (b4) {
            this.setIdle(true);
            this.saveStatus();
        }
        if (b5) {
            this.setIdle(false);
        }
        if (!this.isStandard() || this.isNimbuzz()) {
            b2 = false;
        }
        Task2 task2;
        if (vector != null) {
            task2 = new Task2(2, new Object[] { vector, new Integer(n), s2, AppContext.booleanFalse, !b ? AppContext.booleanFalse : AppContext.booleanTrue, AppContext.booleanFalse, new Integer(-1) });
        }
        else if (s != null) {
            final Conversation room = (Conversation)super.getWindow().rowFor(s, 1, true);
            if (room != null) {
                room.setStatus(n);
                room.setStatusText(s2);
                task2 = new Task2(91, new Object[] { room });
            }
            else {
                task2 = null;
            }
        }
        else {
            super.setStatusText(s2);
            super.setPresence(n);
            super.getListController().repaint((Task)null);
            // The fourth flag is true only for a non-empty status text when slot 26 is false and b
            // is unset.
            task2 = new Task2(2, new Object[] { null, new Integer(n), s2, (s2 != null && !StringUtil.isEmpty(s2) && !(boolean)this.accountValues[26] && !b) ? AppContext.booleanTrue : AppContext.booleanFalse, !b ? AppContext.booleanFalse : AppContext.booleanTrue, !b2 ? AppContext.booleanFalse : AppContext.booleanTrue, new Integer(n2) });
        }
        // With b and b3 both unset the task goes through the queue; otherwise it is sent with the
        // queue flag false.
        if (!b) {
            if (!b3) {
                this.protocol.dispatchMessage(true, null, task2);
            }
            else {
                this.send(task2, false);
            }
        }
        else {
            this.send(task2, false);
        }
    }
    
    /**
     * Asks the archive for a session's history. The window ends one step before the last stored
     * message (or now, without session info) and starts at that end plus -n. The sync id is made
     * once from the current milliseconds and kept for later requests of the same session. The
     * count is reset and Task2 171 goes out at once.
     */
    public final void requestHistory(final AbstractItem session, final int n) {
        session.setSyncing(true);
        this.getListController().updateSession(session);
        final String q = session.getJid();
        DateTime address = new DateTime();
        final SessionInfo info = session.getInfo();
        if (info != null) {
            address = info.lastMessage().plus(-1L);
        }
        if (session.getSyncId() == null) {
            session.setSyncId(Long.toString(new DateTime().millis()));
        }
        session.setCount(0);
        final DateTime a = address.plus(-n);
        this.protocol.dispatchMessage(false, null, new Task2(171, new Object[] { q, a, address, null, session.getSyncId() }));
    }
    
    /**
     * Notifications are off while the panel is swapped, and the finally block turns them on again
     * even when setting the data source throws.
     */
    public final void attachPanel(final AbstractChatPanel panel, final CustomList data) {
        try {
            this.getRoutes().removeAllElements();
            this.setNotifying(false);
            super.setPanel(panel);
            this.setNotifying(true);
            super.getContacts().setDataSource(data);
        }
        finally {
            this.setNotifying(true);
        }
    }
    
    /**
     * Every request of the account passes here; b is the queue flag of dispatchMessage.
     */
    public final void send(final Task2 task2, final boolean b) {
        this.protocol.dispatchMessage(b, null, task2);
    }
    
    /** The occupant s of the room gets role n: 0 none (kicked), 1 visitor, 2 participant (Task2 89). */
    public final void sendRoomMessage(final short n, final Conversation room, final String s) {
        // An n outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        this.protocol.dispatchMessage(true, null, new Task2(89, new Object[] { room, s, new String[] { "none", "visitor", "participant" }[n] }));
    }
    
    @SneakyThrows
    public final void roomAction(final short n, final Conversation room, final boolean b) {
        switch (n) {
            case 0:
            case 1:
            case 5:
            case 9:
            case 10:
            case 11: {
                if (super.getPresence() == 4) {
                    throw new Exception(Resources.lookupString((short)13387));
                }
                room.setJoining(false);
                if (n == 5) {
                    this.protocol.dispatchMessage(true, null, new Task2(146, new Object[] { room }));
                    break;
                }
                if (n != 0 && n != 9) {
                    if (n == 1) {
                        this.protocol.dispatchMessage(true, null, new Task2(126, new Object[] { room.getRoomJid() }));
                        break;
                    }
                    if (n != 10 && n != 11) {
                        break;
                    }
                    this.protocol.dispatchMessage(true, null, new Task2(127, new Object[] { room.getRoomJid() }));
                    break;
                }
                room.setJoining(false);
                if (this.isNimbuzz()) {
                    room.setOwnerJid(this.getUserName(false));
                }
                final boolean b2 = room.getType() == MessageBuilder.TYPE_SECONDARY.intValue() ? false : b;
                Task2 task2;
                if (n == 9 ? false : b2) {
                    task2 = new Task2(122, new Object[] { room.getRoomJid() });
                }
                else {
                    task2 = new Task2(124, new Object[] { room.getRoomJid() });
                }
                if (n == 9) {
                    this.protocol.dispatchMessage(false, null, task2);
                    break;
                }
                this.protocol.dispatchMessage(true, null, task2);
                break;
            }
            case 2: {
                room.setJoining(true);
                this.protocol.dispatchMessage(true, null, new Task2(37, new Object[] { room }));
                break;
            }
            case 3: {
                this.protocol.dispatchMessage(true, null, new Task2(72, new Object[] { room }));
                break;
            }
            default: {
                break;
            }
        }
    }
    
    @Override
    public final void onNetworkChanged(final boolean b) {
        try {
            if (b) {
                this.networkType = 2;
            }
            else {
                this.networkType = 1;
            }
            this.applyNetworkSettings();
            if (this.isOnline()) {
                super.setOnlineState(false);
                this.protocol.stopPing();
                this.disconnectAndReset();
            }
        }
        catch (Exception ex) {
            AppContext.logError(ex);
        }
    }
    
    @Override
    public final void publishLocation(final boolean b, final String s) {
        boolean b2 = false;
        if (AppContext.getInstance().getCommandListener() != null && AppContext.getInstance().getPreferences().getBoolean(AppContext.getInstance().keys[59], AppContext.booleanTrue)
                && !(b && (!(boolean)this.accountValues[33] || !AppContext.getInstance().getCommandListener().canConnect()))) {
            AppContext.getInstance().getCommandListener().setEnabled(false);
            AppContext.getInstance().getCommandListener().connect(ResourceManager.lookupString((short)1358), ResourceManager.lookupString((short)1359), ResourceManager.getProcessingAnimation(1, false), AppContext.getInstance().getPreferences().getInteger(AppContext.getInstance().keys[60], new Integer(60)).intValue(), this, !b, null);
        }
        else {
            b2 = true;
        }
        if (b2) {
            if (!AppContext.getInstance().getEventQueue().hasAnyData()) {
                ErrorReporter.showCodedMessageText((short)1364, (String)null);
            }
            else {
                this.sendLoginError(AppContext.getInstance().getEventQueue(), s);
            }
        }
    }
    
    @Override
    public final void logout(final boolean b, final boolean b2, final String s, final boolean b3, final boolean b4, final boolean b5) {
        if (b3 || b4 || this.protocol.isReconnecting() || !b5 || AlertDialog.confirmCoded((short)13471, (String)null)) {
            if (super.getWindow().checkActiveChats((short)12625, true)) {
                this.suspended = true;
                this.protocol.dispatchMessage(b2, null, new Task2(1, new Object[] { new Boolean(false), s }));
            }
        }
    }
    
    @Override
    @SneakyThrows
    public final void login(final boolean b, boolean b2, final boolean b3, final boolean b4, final boolean b5, final boolean b6) {
        if (b6) {
            this.setIdle(false);
        }
        if (b5) {
            if (super.getSettings().getString(Account.resourceKeys[3], (String)null) == null) {
                throw new Exception(Resources.lookupString((short)12143));
            }
            if (this.accountValues[37] != null || this.getSettings().getBoolean(this.keyTable[148], AppContext.booleanFalse)) {
                final XmppAccountPanel xmppAccountPanel = (XmppAccountPanel)ObjectAccess.getOrCreateEntry((short)1046).getController();
                xmppAccountPanel.setEditing(true);
                xmppAccountPanel.openValues(this.getOwner().screen().getId(), this.accountValues);
                ObjectAccess.swapEntriesKeepState(this.getOwner().screen().getId(), (short)1046);
                return;
            }
        }
        if (!this.getSettings().getBoolean(this.keyTable[71], AppContext.booleanTrue)) {
            b2 = false;
        }
        this.suspended = false;
        if (!this.transientFlag) {
            this.pendingPackets = null;
        }
        if (b2) {
            super.setPresence(((Integer)this.accountValues[27]).intValue());
            super.setStatusText((String)this.accountValues[28]);
            super.setPriority(((Integer)this.accountValues[25]).intValue());
            final JobDialog jobDialog = (JobDialog)ObjectAccess.getOrCreateEntry((short)608).getController();
            jobDialog.setReturnScreen(this.getOwner().screen().getId());
            jobDialog.setAccount(this);
            jobDialog.setAutoStart(b);
            ObjectAccess.swapEntriesKeepState(this.getOwner().screen().getId(), (short)608);
        }
        else {
            AppContext.getInstance().resetErrors();
            this.shuttingDown = false;
            this.awaitingAck = false;
            this.sessionState = -1;
            if (super.getSettings().getString(Account.resourceKeys[3], (String)null) == null) {
                throw new Exception(Resources.lookupString((short)12143));
            }
            if (!this.validateAccountValues(this.accountValues)) {
                throw new Exception(Resources.lookupString((short)12231));
            }
            // b3 turns a passwordless login into a standard one in the stored values.
            if (b3 && ((Integer)this.accountValues[24]).intValue() == ChatSession.modePasswordless.intValue()) {
                this.accountValues[24] = ChatSession.modeStandard;
            }
            // The token login (Task2's X-OAUTH2) signs in with slot 40: without it the device login 613 gets it first.
            if (((Integer)this.accountValues[24]).intValue() == ChatSession.modePasswordless.intValue() && this.accountValues[40] == null) {
                ((ContactSearchControl)ObjectAccess.getOrCreateEntry((short)613).getController()).setDisplay(this.getOwner().screen().getId());
                ObjectAccess.swapEntriesKeepState(this.getOwner().screen().getId(), (short)613);
                return;
            }
            boolean b7;
            // A secure connection is wanted when slot 35 is "1", the setting under keyTable[152]
            // is on or forceSecure is set.
            if (this.accountValues[35] != null && this.accountValues[35] instanceof String && ((String)this.accountValues[35]).equals("1")) {
                b7 = true;
            }
            else {
                b7 = false;
            }
            if (this.getSettings().getBoolean(this.keyTable[152], AppContext.booleanFalse).booleanValue() || this.forceSecure) {
                b7 = true;
            }
            if (b7) {
                if (!AppContext.isSecureSupported()) {
                    throw new Exception(Resources.lookupString((short)1702));
                }
                if (!AppContext.isSecureReady()) {
                    final Command e = ErrorReporter.askCommand((short)1704, null);
                    // Yes or OK installs the secure support and ends this login; continue or skip
                    // clears slot 35 and goes on; any other answer ends it.
                    if (e == FocusStates.yesCommand() || e == FocusStates.okCommand()) {
                        AppContext.installSecure();
                        return;
                    }
                    if (e != FocusStates.continueCommand() && e != FocusStates.skipCommand()) {
                        return;
                    }
                    this.accountValues[35] = null;
                }
            }
            if (b4) {
                this.setStatusText((String)this.accountValues[28]);
                this.setPresence(((Integer)this.accountValues[27]).intValue());
                this.setPriority(((Integer)this.accountValues[25]).intValue());
            }
            this.sendConnectRequest(false);
            // Slot 26 set means no default presence and queries after the login, and a second
            // progress title.
            this.usingDefaults = !(boolean)this.accountValues[26];
            short n = 12270;
            if (!this.usingDefaults) {
                n = 12368;
            }
            this.loginInProgress = false;
            this.getListController().getProgress().getProgressForm().setMode((short)1);
            // The first request is Task2 0 for a direct connection and Task2 93 for HTTP; a
            // recovering login passes false as the last flag.
            if (this.protocol.getConnectionIndex() == 0) {
                this.protocol.configureSession(true, n, (short)12281, (short)1193, null, new Task2(0, new Object[] { new Integer(0) }), true, !this.transientFlag);
            }
            else {
                this.protocol.configureSession(true, n, (short)12281, (short)1193, null, new Task2(93, null), true, !this.transientFlag);
            }
        }
    }
    
    /**
     * Adds the contact of a stored record (address in the slot of nameIndex, name in slot 14),
     * then looks it up by slot 1; when found, it gets the account's own presence and status and a
     * roster add (action 3, sent as code 2).
     */
    public final void addFromProfile(final Object[] array) {
        this.getContacts().add((String)array[this.nameIndex()], null, (String)array[14], null, true);
        final PresenceModel a = this.getContacts().firstRow((String)array[1], false);
        final Vector vector = new Vector();
        vector.addElement(a);
        if (a != null) {
            a.setPresence(this.getPresence());
            a.setStatusText(this.getStatusText());
            a.setCustomStatus((String)null);
            this.sendContactAction(vector, 3);
        }
    }
    
    @Override
    public final void storeToken(final Object[] array, final String s, final String s2, final Integer n, final Task callback) {
        DateTime a = null;
        if (n != null) {
            a = new DateTime().plus((long)n.intValue());
        }
        if (array != null) {
            array[40] = s;
            if (a != null) {
                array[42] = a;
            }
        }
        if (s2 != null) {
            this.accountValues[41] = s2;
            if (a != null) {
                this.accountValues[42] = a;
            }
        }
        this.accountValues[40] = s;
        Accounts.saveAccount(this.accountValues, callback);
    }
    
    @Override
    public final boolean isSecure() {
        return this.isConnected() && this.protocol.isTlsActive();
    }
    
    @Override
    public final boolean isStale(final DateTime address) {
        if (this.lastActivity != null) {
            final DateTime address2 = new DateTime();
            final int intValue = (Integer)this.accountValues[30];
            if (address2.millis() - this.lastActivity.millis() > intValue * 1000) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final boolean confirmLeave(boolean fileTransferAllowed, boolean busy, final ChatSession chatSession) {
        boolean included = false;
        if (chatSession != null) {
            fileTransferAllowed = (chatSession.transfer() != null && chatSession.transfer().state() == 2);
            busy = (chatSession.activeTask() != -1);
        }
        if (fileTransferAllowed && this.protocol.isAB() && this.confirmsOnLeave()) {
            if (chatSession != null) {
                Task.sleepQuietly(1000);
            }
            if (ErrorReporter.confirm(Resources.lookupString((short)14149))) {
                this.sendLogoutNotice();
            }
        }
        if (busy && this.protocol.isAB() && this.confirmsOnLeave()) {
            if (chatSession != null) {
                Task.sleepQuietly(1000);
            }
            if (ErrorReporter.confirm(Resources.lookupString((short)14148))) {
                this.sendLogoutNotice();
            }
        }
        else {
            included = true;
        }
        return included;
    }
    
    /**
     * Whether arguments for a post wait to be sent (pendingArgs): a post the menu starts then
     * goes out as soon as it is composed.
     */
    public final boolean getPendingArgs() {
        return Account.pendingArgs != null;
    }

    /** The account's user name (connect), which the presence answers it sends start with. */
    public final String getConnectStream(final boolean full) {
        return this.connect(full);
    }

    /**
     * Tells that a contact approved the account's request or refused it (askDelete): 1 to drop it,
     * 0 to keep it, 2 when the question waits in the chats list.
     */
    public final int sendRequest(final Task callback, final String jid, final boolean removed, final boolean answered) {
        return this.askDelete(callback, jid, removed, answered);
    }

    /** The account's user name, as the composer titles a post with it (connect). */
    public final String getRecipient(final boolean full) {
        return this.connect(full);
    }

    /**
     * The user reports that the trouble that paused the account is over: the last error is
     * forgotten and the pause ends (setUserPaused, which tells the user).
     */
    public final void reportNoError() {
        Account.lastErrorCode = null;
        this.setUserPaused(false);
    }

    /**
     * Opens the private chat with jid (a room member's room/nick address or real address),
     * listing it first when there is none; with show set its page is brought up.
     */
    public final void sendOpenRequest(final Object jid, final boolean show) {
        final ContactEntry entry = this.getChats().openChat((String)jid);
        if (show && entry != null) {
            super.getListController().showChat(entry, null);
        }
    }

    /** Drops the private chat with jid (a room member's room/nick address) from the chats. */
    public final void sendOpenRequest(final Object jid) {
        this.getChats().removeChat((String)jid);
    }

    /**
     * Puts the contact of a stored contact record in the roster (addFromProfile): the address in
     * the account's slot, the name in slot 14.
     */
    public final void updateRosterEntry(final Object[] record) {
        this.addFromProfile(record);
    }

    /** Sends a roster change for the contacts (sendContactAction): 3 adds, 2 updates. */
    public final void sendGroupRequest(final Vector contacts, final int action) {
        this.sendContactAction(contacts, action);
    }

    /** The alias a new contact gets before one is entered: none, so its address is shown. */
    public final String getDefaultAlias() {
        return null;
    }

    /** The group a new contact is put in: none, so the server lists it ungrouped. */
    public final String getDefaultGroup() {
        return null;
    }

    /** The address of the room whose chat is in front on the IM screen, or null when none is. */
    public final String getActiveRoomJid() {
        final AbstractChatPanel screen = super.getListController();
        if (screen != null && screen.getFocusedItem() instanceof ListItemPanel) {
            final AbstractItem item = ((ListItemPanel) screen.getFocusedItem()).getSession();
            if (item instanceof Conversation) {
                return ((Conversation) item).getRoomJid();
            }
        }
        return null;
    }

    public final Hashtable getActiveContacts() {
        return this.activeContacts;
    }
    
    public final boolean isAwaitingAck() {
        return this.awaitingAck;
    }
    
    public final StringList getChatLog() {
        return this.chatLog;
    }
    
    public final boolean isUsingDefaults() {
        return this.usingDefaults;
    }
    
    public final boolean isShuttingDown() {
        return this.shuttingDown;
    }
    
    public final boolean isUserPaused() {
        return this.userPaused;
    }
    
    public final String getResourceName() {
        return this.resourceName;
    }
    
    public final Integer getPendingId() {
        return this.pendingId;
    }
    
    public final boolean isAliasFlag() {
        return this.aliasFlag;
    }
    
    public final boolean isSuspended() {
        return this.suspended;
    }
    
    public final boolean isLegacy() {
        return false;
    }
    
    public final boolean isReadOnly() {
        return this.readOnlyFlag;
    }
    
    public final boolean isEnabled() {
        return this.enabledFlag;
    }
    
    public final boolean isExperimental() {
        return false;
    }
    
    public final int getMaxRetries() {
        return this.maxRetries;
    }
    
    // The names the messaging module (AccountProvider) uses for the account.

    /** Whether a login is under way (isLoginInProgress). */
    public final boolean isLoggingIn() {
        return this.isLoginInProgress();
    }

    /** The XMPP session of the account, whose keep-alive the module pauses and resumes. */
    public final ChatSession getConnection() {
        return this.protocol;
    }

    /** The stored user name, null while none is set (unlike getUserName(boolean), no throw). */
    public final String getUserName() {
        return (String)this.accountValues[1];
    }

    /** The module is reset: the session is shut down and its state cleared (see shutdown). */
    public final void reset() {
        this.shutdown(null, false, false);
    }

    /** The module is hidden: the app goes to the background and the account keeps running. */
    public final void minimize() {
        AppHelper.moveToBackground();
    }

    /** The account's bookmarked rooms (the xmpp_bcht view). */
    public final SortCursor getBookmarks() {
        return Accounts.openProfileView("xmpp_bcht");
    }

    @Override
    public final boolean isWaitingForReconnect() {
        return this.protocol.isReconnecting();
    }

    public final boolean isLoginInProgress() {
        return this.loginInProgress;
    }
    
    public final int getSessionState() {
        return this.sessionState;
    }
    
    public final int getSavedPort() {
        return this.savedPort;
    }
    
    public final String getSavedHost() {
        return this.savedHost;
    }
    
    public final boolean isPaused() {
        return this.paused;
    }
    
    public final void saveStatus() {
        this.savedPort = this.getPresence();
        this.savedHost = this.getStatusText();
        this.savedPriority = this.getPriority();
    }
    
    public final void autoConnect() {
        // Dialogs follow the setting under keyTable[157]; the automatic login runs only with the
        // setting under keyTable[67] on, a stored account and valid values, as a b5 start with
        // stored status.
        this.setUseDialogs(this.getSettings().getBoolean(this.keyTable[157], AppContext.booleanTrue).booleanValue());
        if (this.getSettings().getBoolean(this.keyTable[67], AppContext.booleanFalse) && super.getSettings().getString(Account.resourceKeys[3], (String)null) != null && this.validateAccountValues(this.accountValues)) {
            this.login(true, false, false, true, true, true);
        }
    }
    
    public final XmppChatList chatWindow() {
        return (XmppChatList)super.getWindow();
    }
    
    public final String getJid() {
        String string = null;
        if (!super.isConnected()) {
            if (this.accountValues[1] != null && this.accountValues[2] != null) {
                string = (String)this.accountValues[1] + "@" + (String)this.accountValues[2];
            }
        }
        else {
            string = (String)this.accountValues[1] + "@" + (String)this.accountValues[2];
        }
        return string;
    }
    
    /**
     * When the pending account is the one already loaded, it is discarded and a message shown.
     * Otherwise it is loaded with replacement (b), discarded, the forced secure mode cleared, and
     * a full login started through the job dialog.
     */
    public final void applyPendingAccount() {
        if (this.pendingAccount != null) {
            if (this.accountValues != null && this.accountValues[0] != null && ((String)this.accountValues[0]).equals((String)this.pendingAccount[0])) {
                AppContext.discardAccount(this.pendingAccount);
                this.pendingAccount = null;
                ErrorReporter.showCodedMessageText((short)14127, (String)this.accountValues[0]);
            }
            else {
                this.loadAccount((String)this.pendingAccount[0], this.pendingAccount, true, false);
                AppContext.discardAccount(this.pendingAccount);
                this.pendingAccount = null;
                this.setForceSecure(false);
                this.login(false, true, true, true, true, true);
            }
        }
    }
    
    public final void showAckNotice() {
        // Shows the acknowledgement message only for a request the user started (requestAck set
        // sendAck).
        if (this.sendAck) {
            super.getListController().hideBusy();
            ErrorReporter.showPlainMessage(Resources.lookupString((short)12979));
        }
    }
    
    /**
     * Like login's connect step but with the AF flag set on the new session and a fixed progress
     * title; the first request is again Task2 0 or 93 by connection kind.
     */
    public final void reconnect() {
        this.sendConnectRequest(true);
        if (this.protocol.getConnectionIndex() == 0) {
            this.protocol.configureSession(true, (short)1156, (short)12281, (short)1193, null, new Task2(0, new Object[] { new Integer(0) }), true, true);
        }
        else {
            this.protocol.configureSession(true, (short)1156, (short)12281, (short)1193, null, new Task2(93, null), true, true);
        }
    }
    
    public final void startRegistration() {
        // Starts a registration session whose first request is Task2 52; sendCredentials then
        // sends user name and password as Task2 53.
        this.protocol.configureSession(true, (short)1156, (short)12213, (short)12288, null, new Task2(52, null), false, true);
    }
    
    public final void sendCredentials() {
        this.protocol.dispatchMessage(true, null, new Task2(53, new Object[] { (String)this.accountValues[1], (String)this.accountValues[3] }));
    }
    
    public final void clearLocation() {
        // With no location and no text, sendLoginError sends Task2 142 while a pending notice
        // exists, else Task2 144 with no location to every selectable contact.
        this.sendLoginError((Location2)null, (String)null);
    }
    
    public final boolean isArchiveEnabled() {
        return this.getSettings().getBoolean(Account.resourceKeys[50], AppContext.booleanTrue);
    }
    
    public final boolean isReceiptEnabled() {
        return this.getSettings().getBoolean(Account.resourceKeys[51], AppContext.booleanTrue);
    }
    
    public final boolean confirmsOnLeave() {
        return this.getSettings().getBoolean(Account.resourceKeys[53], AppContext.booleanTrue);
    }
    
    public final MailboxView getContactList() {
        return (MailboxView)super.getContacts();
    }
    
    public final boolean isFeatureEnabled() {
        return (boolean)this.accountValues[8];
    }
    
    public final boolean isGatewayEnabled() {
        return this.getSettings().getBoolean(this.keyTable[112], AppContext.booleanTrue);
    }
    
    public final boolean isExternalType() {
        // Any account type other than Accounts.zero counts as external; a null slot 20 throws.
        return ((Integer)this.accountValues[20]).intValue() != Accounts.zero.intValue();
    }
    
    public final String getGatewayHost() {
        String s;
        if (((Integer)this.accountValues[20]).intValue() == Accounts.two.intValue()) {
            s = (String)this.accountValues[21];
        }
        else {
            s = null;
        }
        return s;
    }
    
    public final Integer getAccountType() {
        return (Integer)this.accountValues[20];
    }
    
    public final boolean isAutoAway() {
        return (boolean)this.accountValues[39];
    }
    
    public final void requestRefresh() {
        this.protocol.dispatchMessage(true, null, new Task2(100, null));
    }
    
    public final boolean isLimited() {
        return false;
    }
    
    public final ChatSession getProtocol() {
        return this.protocol;
    }
    
    /**
     * Returns the list of this account's chats and rooms.
     */
    public final XmppChatList getChats() {
        return (XmppChatList)super.getWindow();
    }

    /** The chats list as the bookmarked-rooms picker builds a room from a stored row (create). */
    public final XmppChatList getConversationFactory() {
        return this.getChats();
    }
    
    /**
     * The same list, where rooms are looked up.
     */
    public final XmppChatList getRooms() {
        return (XmppChatList)super.getWindow();
    }

    // The names the IM lists (AccountListItem) and the chat screen (ChatPanel) call these by.

    /** The same list, where the lists of bookmarked rooms look an open room up. */
    public final XmppChatList getConnectionTask() {
        return (XmppChatList)super.getWindow();
    }

    /** The chats list (getSessions), which sends the chat screen's files and marks its chats. */
    public final ChatListManager getSessionManager() {
        return this.getSessions();
    }

    /** Stores the bookmarks on the server: only the account's own ones when ownOnly is set. */
    public final void sendPresenceFlag(final boolean ownOnly) {
        this.sendVisibility(ownOnly);
    }

    /** Fetches the bookmarks stored on the server (requestRefresh). */
    public final void sendVoidRequest() {
        this.requestRefresh();
    }

    /** Runs action n on room (roomAction): 0 joins it. */
    public final void handleChatAction(final short n, final Conversation room, final boolean b) {
        this.roomAction(n, room, b);
    }

    /** Whether chats of this account are archived (isArchiving). */
    public final boolean isSyncEnabled() {
        return this.isArchiving();
    }

    /** The account's own server domain (getServer). */
    public final String getServerAddress() {
        return this.getServer();
    }

    /** Whether files can be sent to chats of this account (Facebook's chat server takes none). */
    public final boolean supportsFileTransfer() {
        return !this.isFacebookChat();
    }
    
    /**
     * Returns the roster screen that shows this account's contacts.
     */
    public final RosterController getRoster() {
        return (RosterController)super.getListController();
    }

    /** The account's contact list model (getContacts), as the roster forms and pickers read it. */
    public final MailboxView getMailbox() {
        return super.getContacts();
    }

    /** The account's own presence code (getPresence), as its other resources are shown with it. */
    public final int getAutoReconnect() {
        return super.getPresence();
    }

    /**
     * A contact came online (its row's state went up): with setting 87 on, its details and client
     * version are asked for (requestInfo, see Task2 type 161).
     */
    public final void applyAction(PresenceModel row, boolean force) {
        this.requestInfo(0, 0, row, null);
    }

    /** The screen the account's contacts are shown on, which the picker's rows are drawn for. */
    public final AbstractChatPanel getRosterSource() {
        return super.getListController();
    }
    
    public final Object[] getAccountValues() {
        return this.accountValues;
    }
    
    public final PendingRegistry getPendingStore() {
        return this.pendingStore;
    }
    
    /**
     * b picks the text for a removed or refused request. Without dialogs and b2 the question waits
     * in the chats list (DeleteCallback) and 2 is returned. Otherwise a message is shown; for a
     * refusal the user is asked whether to drop the contact, giving askCoded's answer without
     * dialogs or 1 on confirm, and 0 in all other cases.
     */
    public final int askDelete(final Task callback, final String s, final boolean b, final boolean b2) {
        String s2;
        if (b) {
            s2 = Resources.lookupString((short)12166);
        }
        else {
            s2 = Resources.lookupString((short)12167);
        }
        if (!b2) {
            AppContext.getInstance().addNotification(s, (short)(-1), s2, 13, super.isBackground(), this.notificationId());
        }
        int n3;
        if (!this.usesDialogs() && !b2) {
            ((XmppChatList)super.getWindow()).addPrompt((short)2, s, s2, s).setMailbox(new DeleteCallback(this, s, b));
            n3 = 2;
        }
        else {
            ErrorReporter.showCodedMessage(null, s2, s, (short)1322);
            if (!b) {
                if (!this.usesDialogs()) {
                    return ErrorReporter.askCoded((short)13401, null);
                }
                if (ErrorReporter.confirm(Resources.lookupString((short)13401))) {
                    return 1;
                }
            }
            n3 = 0;
        }
        return n3;
    }
    
    /**
     * Returns the empty-list text only when the table chosen by n is empty, else null; a null n
     * throws.
     */
    public final String emptyListMessage(final Integer n) {
        String s = null;
        if (n.intValue() == Accounts.one.intValue()) {
            if (this.activeContacts.isEmpty()) {
                s = Resources.lookupString((short)12234);
            }
        }
        else if (this.pendingContacts.isEmpty()) {
            s = Resources.lookupString((short)13902);
        }
        return s;
    }
    
    @Override
    public final String normalize(final String s) {
        return ChatSession.normalizeJid(s);
    }
    
    @Override
    public final void requestInfo(int n, final int n2, final PresenceModel contact, ListModel listModel) {
        StringList list = null;
        try {
            if (this.isConnected()) {
                if (contact == null) {
                    if (listModel == null) {
                        listModel = (ListModel)this.getListController().view().model();
                    }
                    for (; n <= n2 && n < listModel.size() && !this.suspended; ++n) {
                        if (listModel.itemAt(n) instanceof PresenceModel) {
                            final PresenceModel contact2 = (PresenceModel)listModel.itemAt(n);
                            if (!contact2.isInfoRequested() && contact2.needsInfo()) {
                                if (list == null) {
                                    list = new StringList();
                                }
                                if (list.indexOf(contact2.getJid(), 0) == -1) {
                                    contact2.setInfoRequested(true);
                                    list.add(contact2.getJid());
                                }
                            }
                        }
                    }
                }
                else if (!contact.isInfoRequested() && contact.needsInfo()) {
                    list = new StringList();
                    if (list.indexOf(contact.getJid(), 0) == -1) {
                        contact.setInfoRequested(true);
                        list.add(contact.getJid());
                    }
                }
                if (list != null && !this.suspended) {
                    this.protocol.dispatchMessage(false, null, new Task2(199, new Object[] { list }));
                }
            }
        }
        catch (Throwable t) {
            AppContext.logError(t);
        }
    }
    
    /**
     * One jid in a Task2 34 with stanza id 57 when b is set, 55 otherwise; sendQuery uses the same
     * type with id 51.
     */
    public final void sendPrivacyUpdate(final String s, final boolean b) {
        final StringList list = new StringList();
        list.add(s);
        final String s2 = ChatSession.stanzaIds[55];
        String s3;
        if (b) {
            s3 = ChatSession.stanzaIds[57];
        }
        else {
            s3 = s2;
        }
        this.protocol.dispatchMessage(true, null, new Task2(34, new Object[] { s3, list }));
    }
    
    /**
     * Maps the roster action to the code sent with Task2 50: 1 gives 0, 3 gives 2, 2 gives 3, and
     * any other value gives 1 after the chat history of each contact is cleared.
     */
    public final void sendContactAction(final Vector vector, final int n) {
        int n2 = 0;
        if (n != 1) {
            if (n == 3) {
                n2 = 2;
            }
            else if (n == 2) {
                n2 = 3;
            }
            else {
                for (int i = 0; i < vector.size(); ++i) {
                    ChatHistory.clear(null, this.getAccountId(), ((PresenceModel)vector.elementAt(i)).getJid(), false, true);
                }
                n2 = 1;
            }
        }
        this.protocol.dispatchMessage(true, null, new Task2(50, new Object[] { vector, new Integer(n2) }));
    }
    
    @Override
    public final void setActive(final boolean b) {
        // Only a change is sent as Task2 191, so repeated calls with the same value send nothing.
        if (b != this.busyFlag) {
            this.busyFlag = b;
            this.protocol.dispatchMessage(true, null, new Task2(191, new Object[] { new Boolean(b) }));
        }
    }
    
    public final void setPendingAccount(final Object[] pendingAccount) {
        this.pendingAccount = pendingAccount;
    }
    
    @Override
    public final boolean isNimbuzz() {
        // An exact match of the domain slot; a null domain throws, unlike isFacebookChat.
        return ((String)this.accountValues[2]).equals("nimbuzz.com");
    }
    
    @Override
    public final void openProfile(final int n) {
        final Workspace chatAccount = (Workspace)AppContext.getInstance().getItemListener().openConnection("arcacctprof", true, -1);
        try {
            final int findOrCreateIndex = VCardRecords.findOrCreateIndex(chatAccount, (String)this.accountValues[0], null, false);
            if (findOrCreateIndex == -1) {
                ErrorReporter.showCodedMessageText((short)12114, (String)null);
            }
            else if (n == 1) {
                if (this.isNimbuzz()) {
                    ErrorReporter.showCodedTitledIcon((short)(-1), (short)13287, null, (short)(-1));
                }
                final RecordSet buffer = chatAccount.newBuffer();
                chatAccount.readRow(findOrCreateIndex, buffer);
                final Object[] os = new Object[48];
                Workspace.readOutputs(buffer, os);
                buffer.release();
                this.sendAccountCommand(0, os, null);
            }
            else if (n == 2) {
                this.sendAccountCommand(1, null, null);
            }
            else {
                final ProfileDialog profileDialog = (ProfileDialog)ObjectAccess.getOrCreateEntry((short)576).getController();
                profileDialog.setRoster(this.getListController());
                profileDialog.openRow(this.getOwner().screen().getId(), findOrCreateIndex);
                ScreenNavigator.swapEntries(this.getOwner().screen().getId(), (short)576);
            }
        }
        finally {
            if (chatAccount != null) {
                AppContext.getInstance().getItemListener().releaseConnection(chatAccount);
            }
        }
    }
    
    @Override
    public final void onConnected(final Task callback) {
        boolean b = false;
        this.networkType = AppContext.getConnectionType();
        this.applyNetworkSettings();
        if (!this.isNotReady(false, true)) {
            this.showNotice(Resources.lookupString((short)14092), "");
            b = true;
        }
        this.setLoggedIn(true);
        if (this.isNotReady(false, true)) {
            this.userPaused = false;
            super.getListController().refreshAccount(this.getAccountId(), null);
            super.getContacts().load(callback);
        }
        for (int i = 0; i < super.getRoutes().size(); ++i) {
            ((ContactRoute)super.getRoutes().elementAt(i)).onConnected(callback);
        }
        super.getListController().loader().progress().setTitle(Resources.lookupString((short)12279));
        this.applyOnlineState(true);
        if (this.isNotReady(false, true)) {
            if (!this.transientFlag) {
                ((XmppChatList)super.getWindow()).reset(callback, false, true);
                ((XmppChatList)super.getWindow()).clearAllEntries(callback, false, true, false);
            }
            this.send(new Task2(30, null), false);
        }
        this.getListController().statusBar().setBusy(false);
        this.aliasFlag = this.getSettings().getBoolean(Account.resourceKeys[25], AppContext.booleanFalse);
        if (this.protocol.isResuming()) {
            ChatSession.resumed = true;
            this.flushPendingPackets();
            this.protocol.activate();
        }
        if (b) {
            this.getListController().repaint((Task)null);
            ((XmppChatList)super.getWindow()).showOffline();
        }
    }
    
    /**
     * b adds s to the roster exclusions and false removes it, without duplicates. Either way the
     * current rows and chat of s are removed, and a message tells which change was made.
     */
    public final void setRosterEntry(final String s, final boolean b) {
        final int b2 = this.pendingRoster.indexOf(s, 0);
        int n;
        if (b) {
            if (b2 == -1) {
                this.pendingRoster.add(s);
            }
            n = 14309;
        }
        else {
            if (b2 != -1) {
                this.pendingRoster.remove(b2);
            }
            n = 14310;
        }
        final StringList list = new StringList();
        list.add(s);
        this.removeContacts(list);
        ErrorReporter.showPlainMessage(Resources.lookupString((short)n));
    }
    
    /** Whether the account is in roaming (data saving) mode, the flag setAutoLogin keeps. */
    @Override
    public final boolean isFlagged() {
        return this.autoLogin;
    }

    /** The network type is read again and the roaming settings applied (as onConnected does). */
    @Override
    public final void prepare() {
        this.networkType = AppContext.getConnectionType();
        this.applyNetworkSettings();
    }

    @Override
    public final void setAutoLogin(final boolean m) {
        // The status panel shows the roaming flag as it changes.
        this.autoLogin = m;
        ((AppMain)AppHost.getInstance()).statusPanel().setRoaming(this.autoLogin);
    }
    
    public final void sendAvailability(final boolean b, final boolean b2) {
        this.protocol.dispatchMessage(false, null, new Task2(169, new Object[] { new Boolean(b), new Boolean(b2) }));
    }
    
    @Override
    public final boolean isFacebook() {
        return ((String)this.accountValues[2]).equals("facebook.com");
    }
    
    /**
     * Defaults to the saved priority. With the setting under resourceKeys[44] on, n 3 reads
     * resourceKeys[45] (default 50) and n 2 reads resourceKeys[46] (default 5); other n keep the
     * default.
     */
    public final int getLimit(final int n) {
        int limit = this.savedPriority;
        if (this.getSettings().getBoolean(Account.resourceKeys[44], AppContext.booleanFalse)) {
            if (n == 3) {
                limit = this.getSettings().getInteger(Account.resourceKeys[45], new Integer(50));
            }
            else if (n == 2) {
                limit = this.getSettings().getInteger(Account.resourceKeys[46], new Integer(5));
            }
            else if (n == 2) {
                limit = this.getSettings().getInteger(Account.resourceKeys[47], new Integer(20));
            }
            else if (n == 2) {
                limit = this.getSettings().getInteger(Account.resourceKeys[48], new Integer(30));
            }
        }
        return limit;
    }
    
    public final void setPendingId(final Integer pendingId) {
        this.pendingId = pendingId;
    }
    
    @Override
    public final void setForceSecure(final boolean forceSecure) {
        this.forceSecure = forceSecure;
        ((AppMain)AppHost.getInstance()).statusPanel().setSecure(this.forceSecure);
    }
    
    public final void sendArchiveRequest(final boolean b, final boolean b2) {
        // Only while connected: b sends Task2 181 with b2 at once, otherwise Task2 183 goes
        // through the queue.
        if (this.isConnected()) {
            if (b) {
                this.protocol.dispatchMessage(false, null, new Task2(181, new Object[] { new Boolean(b2) }));
            }
            else {
                this.protocol.dispatchMessage(true, null, new Task2(183, null));
            }
        }
    }
    
    @Override
    public final boolean isFacebookChat() {
        return this.accountValues != null && "chat.facebook.com".equals((String)this.accountValues[2]);
    }
    
    @Override
    public final void sendCommand(final String s) {
        this.protocol.dispatchMessage(true, null, new Task2(176, new Object[] { s }));
    }
    
    @Override
    public final void requestAck(final boolean sendAck) {
        if (super.isConnected()) {
            this.sendAck = sendAck;
            this.protocol.dispatchMessage(true, null, new Task2(132, null));
        }
    }
    
    @Override
    public final boolean hasSecurity() {
        // A null security mode and altZero both count as no security.
        return this.accountValues[36] != null && ((Integer)this.accountValues[36]).intValue() != Accounts.altZero.intValue();
    }
    
    public final void setMaxRetries(final int maxRetries) {
        this.maxRetries = maxRetries;
    }
    
    @Override
    public final boolean isAutoLogin() {
        return this.autoLogin;
    }
    
    public final void setSessionState(final int n) {
        this.sessionState = n;
    }
    
    @Override
    public final boolean isForceSecure() {
        return this.forceSecure;
    }

    /** Whether the account must connect securely (isForceSecure), as the server options ask. */
    public final boolean isTlsRequired() {
        return this.isForceSecure();
    }
    
    /**
     * Finds a display name for an address. lookupName is compared by reference with the bare jid
     * to detect that no name was found. Only then does a room/nick address with a known occupant
     * show as the occupant's name, a linking word and the room; every other case keeps the
     * looked-up name.
     */
    public final String displayNameFor(final String s) {
        final String h = ChatSession.stripResource(s);
        final String c = super.lookupName(h);
        String string;
        if (c == h) {
            final String m = ChatSession.stripResource(s);
            final String p5 = ChatSession.getResource(s);
            if (m != null && p5 != null) {
                final Conversation i = ((XmppChatList)super.getWindow()).findRoom(m);
                if (i != null) {
                    final Object[] array = (Object[])i.getOccupant(p5);
                    string = c;
                    if (array != null) {
                        string = (String)array[0] + " " + Resources.lookupString((short)12847) + " " + m;
                    }
                }
                else {
                    string = c;
                }
            }
            else {
                string = c;
            }
        }
        else {
            string = c;
        }
        return string;
    }
    
    @Override
    public final void applyNetworkSettings() {
        if (this.networkType == 1) {
            if (this.getSettings().getBoolean(this.keyTable[171], AppContext.booleanFalse)) {
                this.setAutoLogin(true);
            }
            else {
                this.setAutoLogin(false);
            }
        }
        else if (this.networkType == 2 && this.getSettings().getBoolean(this.keyTable[172], AppContext.booleanTrue)) {
            this.setAutoLogin(false);
        }
    }
    
    /**
     * Starts from the default bubble image. A roster contact of the current account gives its
     * large photo (or the default), and a room occupant address gives the occupant record's slot 9
     * bitmap.
     */
    public final Bitmap avatarFor(final String s) {
        Bitmap bitmap = ChatBubbleConfig.createBubbleImage((short)7, false);
        final String h = ChatSession.stripResource(s);
        if (h != null) {
            final PresenceModel a = this.getListController().currentAccount().getContacts().firstRow(h, false);
            if (a != null) {
                bitmap = ChatBubbleConfig.orDefaultBubble(a.getPhotoLarge(), (short)7);
            }
            else {
                final String p2 = ChatSession.getResource(s);
                if (p2 != null) {
                    final Conversation i = ((XmppChatList)super.getWindow()).findRoom(h);
                    if (i != null) {
                        final Object[] array = (Object[])i.getOccupant(p2);
                        if (array != null) {
                            bitmap = (Bitmap)array[9];
                        }
                    }
                }
            }
        }
        return bitmap;
    }
    
    @Override
    public final void showAccountSettings() {
        ((RosterController)this.getListController()).showSettings();
    }
    
    public final void setResourceName(final String resourceName) {
        this.resourceName = resourceName;
    }
    
    @Override
    @SneakyThrows
    public final String getUserName(final boolean b) {
        String s;
        if (!super.isConnected()) {
            if (this.accountValues[1] == null) {
                throw new Exception(Resources.lookupString((short)12144));
            }
            s = (String)this.accountValues[1];
        }
        else {
            s = (String)this.accountValues[1];
            if (b) {
                s = s + "@" + (String)this.accountValues[2];
            }
        }
        return s;
    }
    
    /**
     * The address this account sends from: the user name, with the domain when full (see
     * getUserName).
     */
    @Override
    public final String connect(final boolean full) {
        return this.getUserName(full);
    }

    @Override
    public final String getProtocolKey() {
        return Account.resourceKeys[39];
    }
    
    @Override
    public final boolean isStandard() {
        return this.accountValues != null && !this.isNimbuzz();
    }
    
    @Override
    public final void setIdle(final boolean b) {
        super.setIdle(b);
        if (this.isConnected() && this.getSettings().getBoolean(this.keyTable[169], AppContext.booleanFalse)) {
            if (!b) {
                this.setActive(true);
            }
            else {
                this.setActive(false);
            }
        }
    }
    
    @Override
    public final boolean supportsPresence() {
        return true;
    }
    
    public final void showStatusMessage(final boolean b) {
        if (b) {
            super.getListController().hideBusy();
            ErrorReporter.showPlainMessage(Resources.lookupString((short)12228));
        }
        else {
            super.getListController().hideBusy();
            ErrorReporter.showPlainMessage(Resources.lookupString((short)12299));
        }
    }
    
    public final void setBusyFlag(final boolean b) {
        this.busyFlag = b;
    }
    
    @Override
    public final boolean supportsInvisible() {
        return !this.isFacebookChat();
    }
    
    public final void setUserPaused(final boolean userPaused) {
        this.userPaused = userPaused;
        if (userPaused) {
            ErrorReporter.showPlainMessage(Resources.lookupString((short)12994));
        }
        else {
            ErrorReporter.showPlainMessage(Resources.lookupString((short)12995));
        }
    }
    
    @Override
    public final boolean isStatusSyncEnabled() {
        return this.getSettings().getBoolean(Account.resourceKeys[52], AppContext.booleanTrue);
    }
    
    public final String getFullJid(final boolean b) {
        final String s = (String)this.accountValues[1] + "@" + (String)this.accountValues[2];
        String s2;
        if (b) {
            s2 = s + "/" + (String)this.accountValues[22];
        }
        else {
            s2 = s;
        }
        return s2;
    }
    
    public final void sendVisibility(final boolean b) {
        this.protocol.dispatchMessage(true, null, new Task2(99, new Object[] { new Boolean(b) }));
    }
    
    public final void setPaused(final boolean paused) {
        this.paused = paused;
    }
    
    static {
        Account.autoNotify = true;
        Account.showRoster = true;
        Account.autoReconnect = true;
        Account.keepAlive = true;
        Account.lastErrorCode = null;
        Account.pendingArgs = null;
        Account.lastAddress = null;
        resourceKeys = new String[66];
        new Integer(0);
        MODE_PRIMARY = new Integer(1);
        Account.MODE_SECONDARY = new Integer(2);
        Account.SETTING_OFF = new Integer(0);
        Account.FLAG_SET = new Integer(1);
        Account.FLAG_UNSET = new Integer(0);
        Account.LEVEL_ONE2 = new Integer(1);
        Account.LEVEL_TWO2 = new Integer(2);
        Account.forceReconnect = false;
        Account.setupRunning = false;
    }

    /** Set when the server has told this client build to stop; the reader then closes the stream. */
    public static boolean terminated = false;
    /** Whether a standalone chat-state message carries a stanza id. */
    public static boolean chatStatesStandalone = false;
    /** The account setting keys under the name the transfer code uses. */
    public final String[] strings = this.keyTable;
    /** Chat-state notifications (XEP-0085) are sent and announced while this is set. */
    private boolean chatStatesEnabled = true;
    /** Set once the server has accepted a PEP publish (geoloc or mood). */
    private boolean pepSupported = false;
    /** Set once the user's own vCard has been stored on the server. */
    private boolean profileSaved = false;
    /** The roster is being synchronised: subscription requests are then not asked about. */
    private boolean rosterSyncing = false;
    /** Message history is fetched from the server archive after the roster loads. */
    private boolean historySync = false;
    /** Bare jids on the server's block list. */
    private final StringList blockedJids = new StringList();

    // The names the account form (XmppAccountPanel) reaches the live account by.

    /** A stored account changed or was deleted: the list in front on the account's screen is reloaded. */
    public final void reload() {
        this.reloadView();
    }

    /**
     * Cleared before the account logs in again with changed settings, as a pending account is
     * applied (setForceSecure): the settings decide the connection's security again.
     */
    public final void setCompression(final boolean compression) {
        this.setForceSecure(compression);
    }

    /** The account's screen, which the profile form (576) belongs to (see openProfile). */
    public final AbstractChatPanel getProfileModel() {
        return this.getListController();
    }

    /** The full jid (with resource) when b is set, else the bare jid. */
    public final String getJid(final boolean b) {
        return this.getFullJid(b);
    }

    /** A PEP publish error (geoloc or mood) is reported the way showErrorCode reports it. */
    public static void handlePublishError(final int n, final String s) {
        showErrorCode(n, s);
    }

    /** A display time out of the 1..20 s range the reader accepts becomes null. */
    public static Integer normalizeDisplayTime(final Integer n) {
        return clampInteger(n);
    }

    /** The gateway login form for a transport record. */
    public static void showTransportLogin(final Task callback, final Object[] array, final boolean b) {
        handleMessageEvent(callback, array, b);
    }

    /** Registered transports (gateways) and their states. */
    public final PendingRegistry getTransports() {
        return this.pendingStore;
    }

    /** Transport records by gateway jid, so a gateway's error can be written into its record. */
    public final Hashtable getPendingMessages() {
        final Hashtable table = new Hashtable();
        final ObjectList entries = this.pendingStore.getEntries();
        for (int i = 0; i < entries.getCount(); ++i) {
            final Object[] row = (Object[])entries.getAt(i);
            table.put(row[0], row);
        }
        return table;
    }

    /** The list of this account's chats and rooms. */
    public final ChatListManager getSessions() {
        return super.getWindow();
    }

    /** The SOCKS5 stream hosts known for this account, by jid. */
    public final Hashtable getStreamHosts(final boolean b, final Integer n) {
        return this.getContactTable(b, n);
    }

    /**
     * The jid of the SOCKS5 proxy (bytestreams service) this account uses: the first stream host
     * found on the server, or null when none is known.
     */
    public final String getProxyHost() {
        final Hashtable hosts = this.getStreamHosts(false, null);
        if (hosts == null || hosts.isEmpty()) {
            return null;
        }
        final Object[] host = (Object[])hosts.get(hosts.keys().nextElement());
        return (String)host[0];
    }

    public final void enqueueMessage(final Task2 task2, final boolean b) {
        this.send(task2, b);
    }

    public final int getStatus() {
        return super.getPresence();
    }

    public final int getPriorityFor(final int n) {
        return this.getLimit(n);
    }

    /** Takes in the profiles and pictures of profile transfers (the account's list of chats). */
    public final ChatSessionHandler getAvatarManager() {
        return this.getChats();
    }

    /** The slot of a stored contact record that holds the contact's JID (see getFieldIndex). */
    public final int nameIndex() {
        return this.getFieldIndex();
    }

    /** The slot of a vCard field table that holds the contact's JID (see getFieldIndex). */
    public final int getJidKey() {
        return this.getFieldIndex();
    }

    /** The column of a stored contact record that holds the contact's JID (see getFieldIndex). */
    public final int getOwnerId() {
        return this.getFieldIndex();
    }

    /** The user part of the account's jid, used as the nick when joining rooms. */
    public final String getDefaultNick() {
        return (String)this.accountValues[1];
    }

    /** A name for a new roster item: the known label for the jid, else its user part. */
    public final String suggestName(final String s) {
        final String name = super.lookupName(ChatSession.stripResource(s));
        final int at = name.indexOf('@');
        return at > 0 ? name.substring(0, at) : name;
    }

    /** Status texts are sent as typed: trimmed when trim is set, and on one line when oneLine is. */
    public final Account getTextProcessor() {
        return this;
    }

    /**
     * Carriage returns and line feeds each become one space before trimming: "a\r\nb " with both
     * flags gives "a  b" with two spaces.
     */
    public final String process(final String s, final boolean trim, final boolean oneLine) {
        if (s == null) {
            return null;
        }
        String text = oneLine ? s.replace('\r', ' ').replace('\n', ' ') : s;
        if (trim) {
            text = text.trim();
        }
        return text;
    }

    /** On a mobile (not Wi-Fi) network. */
    public final boolean isLowBandwidth() {
        return this.networkType == 1;
    }

    /** Nothing in this build hides the client: version, receipts and OTR follow their settings. */
    public final boolean isIncognito() {
        return false;
    }

    public final boolean isSocks5Enabled() {
        return true;
    }

    public final boolean isReceiptsEnabled() {
        return this.isReceiptEnabled();
    }

    public final boolean isChatStatesEnabled() {
        return this.chatStatesEnabled;
    }

    public final void setChatStatesEnabled(final boolean b) {
        this.chatStatesEnabled = b;
    }

    /** An "active" chat state goes with each message while chat states are on. */
    public final boolean isActiveStateEnabled() {
        return this.chatStatesEnabled;
    }

    /** The client has no Jingle stack: file transfers use SI with SOCKS5 or in-band streams. */
    public final boolean isJingleEnabled() {
        return false;
    }

    public final boolean isJingleFileTransferEnabled() {
        return false;
    }

    public final boolean isJingleS5bEnabled() {
        return false;
    }

    public final boolean isJingleIbbEnabled() {
        return false;
    }

    /** Stream management is used until the account is flagged ([8]) as not resumable. */
    public final boolean isStreamManagementAllowed() {
        return !this.isFeatureEnabled();
    }

    public final boolean hasExtendedFeatures() {
        return this.pepSupported;
    }

    public final void setFeatureEnabled(final boolean b) {
        this.pepSupported = b;
    }

    public final void setProfileSaved(final boolean b) {
        this.profileSaved = b;
    }

    public final boolean isSyncing() {
        return this.rosterSyncing;
    }

    public final void setSyncFlag(final boolean b) {
        this.rosterSyncing = b;
    }

    public final boolean shouldSyncHistory() {
        return this.historySync;
    }

    public final void setSyncEnabled(final boolean b) {
        this.historySync = b;
    }

    /** The roster load stops when the account is suspended. */
    public final boolean isCancelled() {
        return this.isSuspended();
    }

    /** Asks the server for its features again (disco#info). */
    public final void refresh(final boolean b) {
        this.requestRefresh();
    }

    /** Records a jid the server added to (b) or removed from the block list. */
    public final void setBlocked(final String s, final boolean b) {
        final int index = this.blockedJids.indexOf(s, 0);
        if (b && index == -1) {
            this.blockedJids.add(s);
        }
        else if (!b && index != -1) {
            this.blockedJids.removeAt(index);
        }
        final PresenceModel contact = this.getContacts().firstRow(s, false);
        if (contact != null) {
            contact.setBlocked(b);
        }
    }

    /**
     * The block list the server sent replaces the known one, its jids join the ignore list (which
     * setRefreshing holds the server's list to) and leave the roster.
     */
    public final void setBlockList(final StringList list) {
        this.blockedJids.clear();
        for (int i = 0; i < list.size(); ++i) {
            this.blockedJids.add(list.itemAt(i));
            Accounts.setIgnored(this.getAccountId(), list.itemAt(i), true);
        }
        this.addPendingRoster(list);
    }

    /** The server made the app's blacklist privacy list the default (114): the end of the upload. */
    public final void onAttentionAcknowledged() {
        this.showAckNotice();
    }

    public final void addService(final int n, final String s, final String s2, final Object[] array, final boolean b, final String s3, final String s4, final Boolean b2, final boolean b3) {
        this.handleIncoming(n, s, s2, array, b, s3, s4, b2, b3);
    }

    public final void fireEvent(final int n, final String s, final String s2, final Task callback, final String s3, final boolean b, final String s4, final String s5, final boolean b2) {
        this.handleRoomError(n, s, s2, callback, s3, b, s4, s5, b2);
    }

    public final int registerTransport(final String s, final String s2, final String s3, final String s4, final String s5, final Task callback, final boolean b) {
        return this.sendRequestFor(s, s2, s3, s4, s5, callback, b);
    }

    public final void onRoomInvite(final String s, final String s2, final String s3, final String s4, final boolean b) {
        this.updateSoftwareInfo(s, s2, s3, s4, b);
    }

    public final void onServiceMessage(final Task callback, final String s, final String s2, final String s3, final String s4) {
        this.showTimeInfo(callback, s, s2, s3, s4);
    }

    public final void onVersionReply(final String s, final String s2, final String s3, final boolean b) {
        this.verifyCertificate(s, s2, s3, b);
    }

    public final void onLastActivity(final String s, final Long n) {
        this.setLastSeen(s, n);
    }

    public final int askSubscription(final Task callback, final String s, final boolean b, final boolean b2) {
        return this.askDelete(callback, s, b, b2);
    }

    public final int askAuthorization(final Task callback, final String s, final boolean b) {
        return this.reportRetry(callback, s, b);
    }

    public final void updatePresence(final PresenceModel contact, final short status, final String statusText, final Task callback, final boolean b, final boolean b2, final DateTime time, final boolean b3) {
        super.refreshItem(contact, status, statusText, callback, b, b2, time, b3);
    }

    /** Drops a contact the server removed from the roster. */
    public final void removeContact(final String s, final Task callback) {
        super.openAccount(s, callback);
    }

    /**
     * A room presence came back with an error: the error code and text go through the room error
     * handling for that room.
     */
    public final void showRoomError(final Task callback, final String room, final String errorCode, final String errorText, final boolean b, final boolean b2) {
        // Goes through kind 0 of handleRoomError, so a null error code takes the successful-join
        // path and opens the room.
        this.handleRoomError(0, errorCode, errorText, callback, room, b, null, null, b2);
    }

    @Override
    public final void setStatusText(final String text, final boolean flag) {
        // onNotice has an empty body here, so only the base status text changes.
        super.setStatusText(text);
        this.onNotice(text, flag);
    }

    @Override
    public final void loadEntries(final Vector entries, final String filter, final int sortMode, final String selection, final boolean first, final boolean second, final boolean third, final boolean fourth, final boolean fifth, final int viewMode) {
        // The ten arguments map onto sendPresence in order: contacts, room, presence, status text,
        // then the five flags and the priority.
        this.sendPresence(entries, filter, sortMode, selection, first, second, third, fourth, fifth, viewMode);
    }

    @Override
    public final void applyState(final boolean first, final boolean second, final String text, final boolean third, final boolean fourth, final boolean fifth) {
        // Maps onto logout in argument order, so the fifth flag decides whether the user is asked
        // to confirm.
        this.logout(first, second, text, third, fourth, fifth);
    }

    @Override
    public final void applyFlags(final boolean first, final boolean second, final boolean third, final boolean fourth, final boolean fifth, final boolean sixth) {
        // Maps onto login in argument order: the fifth flag checks the stored account and the
        // sixth clears idle.
        this.login(first, second, third, fourth, fifth, sixth);
    }

    @Override
    public final void setRefreshing(final boolean refreshing) {
        // The ignore list changed (false) or the user asked to send it (true): the server's block
        // list (XEP-0191) follows it, its jids not yet blocked blocked (195) and those taken off it
        // unblocked (196). One change sends one packet, as the connection holds one at a time.
        final StringList ignored = Accounts.loadBlockList(this.getAccountId());
        // Example: ignored {a, b} with blocked {b, c} sends Task2 195 for a and Task2 196 for c; c
        // stays in blockedJids until the server removes it.
        final StringList blocked = new StringList();
        final StringList unblocked = new StringList();
        for (int i = 0; i < ignored.size(); ++i) {
            if (this.blockedJids.indexOf(ignored.itemAt(i), 0) == -1) {
                blocked.add(ignored.itemAt(i));
            }
        }
        for (int i = 0; i < this.blockedJids.size(); ++i) {
            if (ignored.indexOf(this.blockedJids.itemAt(i), 0) == -1) {
                unblocked.add(this.blockedJids.itemAt(i));
            }
        }
        if (blocked.size() != 0) {
            this.protocol.dispatchMessage(true, null, new Task2(195, new Object[] { null, blocked }));
        }
        if (unblocked.size() != 0) {
            this.protocol.dispatchMessage(true, null, new Task2(196, new Object[] { null, unblocked }));
        }
        // Known as blocked once asked, so that a jid taken off before the server answers is
        // still unblocked.
        for (int i = 0; i < blocked.size(); ++i) {
            this.setBlocked(blocked.itemAt(i), true);
        }
    }
}
