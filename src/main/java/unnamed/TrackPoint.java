/*
 * An interface declaring nothing beyond what it inherits from TrackSample.
 */
package unnamed;

public interface TrackPoint extends TrackSample
{
}
