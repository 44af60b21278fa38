package unnamed;

/**
 * A point on the earth: latitude and longitude in degrees, altitude in metres.
 */
public class GeoPoint
{
    private final double latitude;
    private final double longitude;
    private final float altitude;

    public GeoPoint(double latitude, double longitude, float altitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public final double getLatitude()
    {
        return latitude;
    }

    public final double getLongitude()
    {
        return longitude;
    }

    public final float getAltitude()
    {
        return altitude;
    }
}
