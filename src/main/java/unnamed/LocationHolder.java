package unnamed;

import android.location.Location;

/**
 * Holds a fix from the Android location service and gives its position as a GeoPoint.
 */
public class LocationHolder
{
    private final Location location;

    public LocationHolder(Location location)
    {
        this.location = location;
    }

    /**
     * Latitude, longitude and altitude of the fix; altitude 0 when the fix has none.
     */
    public final GeoPoint getPosition()
    {
        return new GeoPoint(location.getLatitude(), location.getLongitude(), location.hasAltitude() ? (float) location.getAltitude() : 0f);
    }
}
