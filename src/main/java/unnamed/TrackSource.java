package unnamed;

/**
 * A source of track points.
 */
public interface TrackSource
{
    /**
     * Returns the points as an array of TrackSample, ready for indexed access.
     */
    public TrackSample[] getPoints();
    public long getStartTime();
    public long getEndTime();
}
