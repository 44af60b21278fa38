/*
 * A final LocationHolder built directly from an Android Location.
 */
package unnamed;

import android.location.Location;

public final class LocationSample extends LocationHolder
{    
    public LocationSample(Location location)
    {
        super(location);
    }
}
