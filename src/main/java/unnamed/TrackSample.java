package unnamed;

/**
 * One item of a player's content, as listed by TrackSource.getPoints.
 */
public interface TrackSample extends Item
{
}
