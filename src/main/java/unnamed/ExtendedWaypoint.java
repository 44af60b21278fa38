/*
 * A final Waypoint whose five-value constructor hands all of them to Waypoint's constructor.
 */
package unnamed;

public final class ExtendedWaypoint extends Waypoint
{
    public ExtendedWaypoint(double latitude, double longitude, float altitude, float accuracy, float speed)
    {
        super(latitude, longitude, altitude, accuracy, speed);
    }
}
