package unnamed;

/**
 * Singleton factory that creates sessions.
 */
public abstract class NetworkFactory
{
    /**
     * the singleton factory instance.
     */
    private static NetworkFactory instance;

    /**
     * Fetch the singleton factory instance, creating it on first use.
     */
    public static NetworkFactory getInstance()
    {
        if (instance == null)
        {
            // The instance is always a ProviderFactory, because only this method assigns it.
            instance = new ProviderFactory();
        }
        
        return instance;
    }

    /**
     * Default constructor.
     */
    protected NetworkFactory()
    {    
    }
    
    /**
     * The meaning of sessionType and initialBind is defined by the implementing factory.
     */
    public abstract Session createSession(int sessionType, int initialBind);
}
