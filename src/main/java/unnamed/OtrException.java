package unnamed;

/**
 * Raised by the OTR engine when a session operation cannot be carried out. The cause is the
 * failure underneath (a crypto or stream error).
 */
public class OtrException extends WrappedException
{
    public OtrException(Exception e)
    {
        super(e);
    }
}
