package unnamed;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device's location provider: its status and a position fix. getInstance binds one to the
 * Android location service for the given request.
 */
public abstract class Records
{
    /** The provider can give a fix now. */
    public static final int AVAILABLE = 1;
    /** The provider exists but cannot give a fix at the moment. */
    public static final int TEMPORARILY_UNAVAILABLE = 2;
    /** No provider that meets the request is enabled. */
    public static final int OUT_OF_SERVICE = 3;

    /**
     * AVAILABLE, TEMPORARILY_UNAVAILABLE or OUT_OF_SERVICE.
     */
    public abstract int getStatus();

    /**
     * A fix, waiting at most timeout seconds for one. Null when none arrives in time.
     */
    public abstract LocationSample findLocation(int timeout) throws Exception;

    /**
     * A provider for the request, over the Android location service.
     */
    public static BaseTask getInstance(TaskRequest request)
    {
        LocationManager manager = (LocationManager) BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        return new DeviceProvider(manager, request.getMode() == 1);
    }

    /**
     * Mode 1 uses the satellite provider only; otherwise network, then satellite, then passive.
     */
    private static final class DeviceProvider extends BaseTask
    {
        private final LocationManager manager;
        private final boolean fine;

        DeviceProvider(LocationManager manager, boolean fine)
        {
            this.manager = manager;
            this.fine = fine;
        }

        private String[] providers()
        {
            return fine ? new String[] { LocationManager.GPS_PROVIDER }
                    : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER };
        }

        private String enabledProvider()
        {
            if (manager == null) {
                return null;
            }
            List all = manager.getAllProviders();
            String[] wanted = providers();
            for (int i = 0; i < wanted.length; i++) {
                if (all != null && all.contains(wanted[i]) && manager.isProviderEnabled(wanted[i])) {
                    return wanted[i];
                }
            }
            return null;
        }

        public final int getStatus()
        {
            if (manager == null) {
                return OUT_OF_SERVICE;
            }
            return enabledProvider() != null ? AVAILABLE : OUT_OF_SERVICE;
        }

        public final LocationSample findLocation(int timeout) throws Exception
        {
            String provider = enabledProvider();
            if (provider == null) {
                return null;
            }
            // A recent fix answers at once; otherwise one update is awaited.
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                return new LocationSample(last);
            }
            final Location[] found = new Location[1];
            final CountDownLatch latch = new CountDownLatch(1);
            LocationListener listener = new LocationListener() {
                public void onLocationChanged(Location location)
                {
                    found[0] = location;
                    latch.countDown();
                }

                public void onStatusChanged(String name, int status, Bundle extras)
                {
                    // status changes carry no fix
                }

                public void onProviderEnabled(String name)
                {
                    // a fix follows through onLocationChanged
                }

                public void onProviderDisabled(String name)
                {
                    latch.countDown();
                }
            };
            manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            try {
                latch.await(timeout, TimeUnit.SECONDS);
            } finally {
                manager.removeUpdates(listener);
            }
            return found[0] != null ? new LocationSample(found[0]) : null;
        }
    }
}
