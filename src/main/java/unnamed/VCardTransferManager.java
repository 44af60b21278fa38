/*
 * Keeps a static table of transfer managers keyed by transfer id, plus one current manager, and
 * gives each manager a session, a JID, a stream file id and a lazily built data array. create
 * registers a new manager, get and findByStreamId look one up by transfer id or by stream file id,
 * and remove or clearCurrent reset one and drop the reference to it. handover merges two managers
 * for the same transfer into one, moving or releasing the session. Ids come from a SecureRandom
 * long and can be joined with an originator through a "____" separator.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

public final class VCardTransferManager {

    private String transferId;
    private String jabberId;
    private String streamFileId;
    private Object[] sessionData;
    /**
     * Shared by all instances; setCurrent sets it and clearCurrent clears it.
     */
    private static VCardTransferManager current;
    private Transfer session;
    private boolean initiator = false;
    private boolean active = false;
    private static final Random random = new SecureRandom();
    /**
     * Maps transfer id to manager; create adds entries, while handover and remove take them out.
     */
    private static final Hashtable registry = new Hashtable();

    /**
     * Generates and returns the id.
     */
    public static String generateId() {
        return java.lang.Long.toString(random.nextLong());
    }

    /**
     * Extracts the id.
     */
    public static String extractId(String key) {
        // Succeeds only when the key splits into exactly two parts, and returns the second one.
        // Example: combineId("abc", "bob") gives abc____bob, from which bob is extracted. Any
        // other key raises an exception that sneakyThrow passes on without a throws clause.
        try {
            StringList vals = new StringList(key, "____");
            if (vals.size() == 2) {
                return vals.itemAt(1);
            }
            throw new Exception("No Id in request;" + key);
        } catch (Throwable a) {
            throw sneakyThrow(a);
        }
    }

    /**
     * Combines the id.
     */
    public static String combineId(String sKey, String originator) {
        return (sKey + "____" + originator);
    }

    /**
     * Creates a new VCardTransferManager.
     */
    public static VCardTransferManager create(String transferId, String jabberId, boolean initiator) {
        VCardTransferManager result = new VCardTransferManager();
        //set id manager
        result.transferId = transferId;
        //set jid
        result.jabberId = jabberId;
        //flag peer
        result.initiator = initiator;
        //put
        registry.put(transferId, result);
        return result;
    }

    /**
     * Sets the current.
     */
    public static void setCurrent(VCardTransferManager m) {
        current = m;
        m.active = true;
    }

    /**
     * Merges duplicate state from another tracker before cleanup.
     */
    public static void handover(VCardTransferManager existingVcardTransferManager, VCardTransferManager newVcardTransferManager, String existingVcardTransferManagerId, String newVcardTransferManagerId) {
        // With an existing manager, that manager keeps its own session if it has one, or else
        // takes over the new one's and re-points that session's negotiator to itself. A different
        // session held by the new manager is released, and the new manager's ids and data are
        // cleared. Without an existing manager, the new one is registered under its id. In both
        // cases the existing id is then removed from the table.
        if (existingVcardTransferManager != null) {

            if (existingVcardTransferManager.session == null && newVcardTransferManager.session != null) {
                // take over the session of the new manager
                existingVcardTransferManager.session = newVcardTransferManager.session;
                existingVcardTransferManager.session.setNegotiator(existingVcardTransferManager);

            } else if (newVcardTransferManager.session != null && newVcardTransferManager.session != existingVcardTransferManager.session) {
                newVcardTransferManager.session.release();
            }

            newVcardTransferManager.transferId = null;
            newVcardTransferManager.jabberId = null;
            newVcardTransferManager.streamFileId = null;

            if (newVcardTransferManager.sessionData != null) {

                MidletApp.clearArray(newVcardTransferManager.sessionData);
            }
            newVcardTransferManager.sessionData = null;
            newVcardTransferManager.session = null;

        } else {
            registry.put(newVcardTransferManagerId, newVcardTransferManager);

        }
        registry.remove(existingVcardTransferManagerId);
    }

    /**
     * Gets the current.
     */
    public static VCardTransferManager getCurrent() {
        return current;
    }

    /**
     * Finds by stream id.
     */
    public static VCardTransferManager findByStreamId(String streamId) {

        // Linear scan that returns the first manager whose stream file id matches, in table
        // enumeration order, or null if none matches.
        for (Enumeration ee = registry.elements(); ee.hasMoreElements();) {
            VCardTransferManager em = (VCardTransferManager) ee.nextElement();
            if (streamId.equals(em.streamFileId)) {
                return em;
            }
        }

        return null;

    }

    /**
     * Clears the current.
     */
    public static void clearCurrent() {
        // Needs a current manager set by setCurrent beforehand.
        current.reset();
        current = null;
    }

    /**
     * Removes the entry.
     */
    public static void remove(String key) {
        try {

            VCardTransferManager m = (VCardTransferManager) registry.get(key);
            // An unknown key raises an exception instead of being ignored.
            if (m == null) {
                throw new Exception("removeVCardTransferManager:" + key + " not found");
            }
            // Reset runs first, so the manager's session is released before its entry is dropped.
            m.reset();
            registry.remove(key);

        } catch (Throwable a) {
            throw sneakyThrow(a);
        }
    }

    /**
     * Gets an entry.
     */
    public static VCardTransferManager get(String value) {
        VCardTransferManager vctm = (VCardTransferManager) registry.get(value);
        if (vctm == null) {
            return null;
        } else {
            return vctm;
        }

    }

    /**
     * Releases references held by this object so it can be cleared or reused.
     */
    private void reset() {
        this.transferId = null;
        this.jabberId = null;
        this.streamFileId = null;
        this.sessionData = null;
        // The session is released, not just dropped, so its resources end with the manager.
        if (this.session != null) {
            this.session.release();
            this.session = null;
        }
        this.session = null;
        if (this.sessionData != null) {
            MidletApp.clearArray(this.sessionData);
        }

    }

    /**
     * Sets the session.
     */
    public final void setSession(Transfer si) {
        this.session = si;
    }

    /**
     * Sets the sessionData.
     */
    public final void setSessionData(Object[] sessionData) {
        this.sessionData = sessionData;
    }

    /**
     * Gets the sessionData, creating it on first use.
     */
    public final Object[] getSessionData() {
        // Built with 48 slots on the first call; later calls return the same array until
        // setSessionData or reset replaces it.
        if (this.sessionData == null) {
            this.sessionData = new Object[48];
        }
        return this.sessionData;
    }

    /**
     * Gets the id.
     */
    public final String getId() {
        return this.transferId;
    }

    /**
     * Sets the streamFileId.
     */
    public final void setStreamFileId(String streamFileId) {
        this.streamFileId = streamFileId;
    }

    /**
     * Gets the jabberId.
     */
    public final String getJabberId() {
        return this.jabberId;
    }

    /**
     * Sets the id.
     */
    public final void setId(String templa) {
        this.transferId = templa;
    }

    /**
     * Sets the jabberId.
     */
    public final void setJabberId(String s) {
        this.jabberId = s;
    }

    /**
     * Returns whether the transfer was initiated by this peer.
     */
    public final boolean isInitiator() {
        return this.initiator;
    }

    /**
     * Gets the session.
     */
    public final Transfer getSession() {
        return this.session;
    }

    /**
     * Returns whether the entity is active.
     */
    public final boolean isActive() {
        return this.active;
    }

    /**
     * Returns a string representation of this object.
     */
    public final String toString() {
        return "EIMTXmppNimbuzzVCardTransferManager: ID" + this.transferId + ", jabberIdentifier:" + this.jabberId + " streamFileTransferIdentifier:" + this.streamFileId;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
