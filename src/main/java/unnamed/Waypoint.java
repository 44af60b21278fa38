/*
 * A GeoPoint built from latitude, longitude and altitude; the five-argument constructor keeps only
 * those three and drops accuracy and time.
 */
package unnamed;

public class Waypoint extends GeoPoint
{
    public Waypoint(double latitude, double longitude, float altitude)
    {
        super(latitude, longitude, altitude);
    }
    
    public Waypoint(double latitude, double longitude, float altitude, float accuracy, float time)
    {
        this(latitude, longitude, altitude);
    }
}
