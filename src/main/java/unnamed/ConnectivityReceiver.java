package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the data connection for the one listener that asked for it (the online account). The
 * listener is told when the connection type changes between mobile and other; losing the
 * connection is not reported, since the account's own keep-alive notices that.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    private ConnectionCallback2 listener;
    private boolean registered;
    private int lastType;

    public ConnectivityReceiver() {
        super();
        this.registered = false;
        this.lastType = -1;
    }

    /**
     * A listener registers the receiver with the application; null unregisters it.
     */
    public final synchronized void setDataConnectionListener(ConnectionCallback2 callback) {
        this.listener = callback;
        BaseApplication application = BaseApplication.getInstance();
        if (callback != null && !this.registered) {
            this.lastType = AppHelper.getConnectionType();
            application.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            this.registered = true;
        } else if (callback == null && this.registered) {
            application.unregisterReceiver(this);
            this.registered = false;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectionCallback2 callback;
        int type = AppHelper.getConnectionType();
        synchronized (this) {
            callback = this.listener;
            if (type == 0 || type == this.lastType) {
                return;
            }
            this.lastType = type;
        }
        if (callback != null) {
            // Type 2 is a connection other than mobile.
            callback.onNetworkChanged(type == 2);
        }
    }
}
