package unnamed;

/**
 * A part of a media player as the player lists it (its tracks and controls, see
 * TrackSource.getPoints), and what may sit among those parts. It declares nothing; callers pick
 * the kinds they know by instanceof.
 */
public interface Item {
}
