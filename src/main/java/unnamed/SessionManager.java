/*
 * Obtains a location task through Records and shows lookup progress. login builds a TaskRequest
 * whose mode follows the precise flag and stores the BaseTask that Records returns. Any failure in
 * login becomes one Exception with a looked-up text, and canConnect and setEnabled wrap it.
 * connect starts a new LocationLookupTask bound to this manager and replaces the shared progress
 * alert that the lookup may write into.
 */
package unnamed;

public class SessionManager {

    private ProgressAlert session;
    private BaseTask connection;
    private LocationLookupTask presenceService;
    private boolean precise;

    public void login(boolean withPresence) throws Exception {
        try {
            TaskRequest auth = new TaskRequest();
            auth.setMode(precise ? 1 : 0);
            connection = Records.getInstance(auth);
            // connection is assigned before this check, so it keeps a task whose status is 2 or 3
            // even though login throws.
            if (connection.getStatus() == 3 || connection.getStatus() == 2) {
                throw new Exception(ResourceManager.lookupString((short) 1397));
            }
        } catch (Exception ex) {
            // The status failure above lands here as well, so its text ends up in brackets.
            // Example: withPresence false and a cause message "x" give the 1396 text followed by
            // ":[x]".
            String v = "";
            if (withPresence) {
                v += ResourceManager.lookupString((short) 1399);
            }
            if (ex.getMessage() != null) {
                v += "[" + ex.getMessage() + "]";
            }
            if (v.length() != 0) {
                throw new Exception(ResourceManager.lookupString((short) 1396) + ":" + v);
            } else {
                throw new Exception(ResourceManager.lookupString((short) 1396));
            }
        }
    }

    public boolean canConnect() {
        try {
            login(false);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Chooses the provider for the following lookups, a fine (satellite) fix when precise is set,
     * and binds it, replacing the stored connection.
     */
    public void setEnabled(boolean precise) {
        this.precise = precise;
        canConnect();
    }

    public BaseTask getConnection() {
        return connection;
    }

    public void connect(String tag, String openfire, Icon resource, int type, PresenceListener listener, boolean pd, Task task) {
        presenceService = new LocationLookupTask(this);
        presenceService.configure(openfire, listener, type);
        if (session != null) {
            session.releaseProgress();
        }
        session = new ProgressAlert();
        session.setTitle(tag);
        session.getProgressPanel().addComponent(resource);
        session.getDetailsPanel().setEnabled(true);
        session.getDetailsPanel().setContent(0, null, null);
        session.getDetailsPanel().setVisible(true);
        session.setCancellable(false);
        session.getDetailsPanel().setBounds((short) -1, (short) -1, (short) -1, (short) -1, true);
        // With pd, the lookup gets the alert's details panel to write into; otherwise it runs with
        // no panel.
        if (pd) {
            presenceService.start(session.getDetailsPanel(), false);
        } else {
            presenceService.start(null, false);
        }
    }
}
