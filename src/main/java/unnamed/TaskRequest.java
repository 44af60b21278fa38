package unnamed;

/**
 * What a position lookup asks of the location provider: mode 0 accepts any provider, mode 1
 * asks for a fine (satellite) fix.
 */
public final class TaskRequest
{
    private int mode;

    public final void setMode(int mode)
    {
        this.mode = mode;
    }

    public final int getMode()
    {
        return mode;
    }
}
