package unnamed;

/**
 * The owner a {@link WatchdogTimer} is created for. Every timer in this build runs without an
 * owner (the callers pass null), so the type only names the role.
 */
public interface TimerOwner {
}
