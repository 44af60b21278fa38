package unnamed;

/**
 * Told about a byte stream opened to a peer: the data that has come in, and failures.
 */
public interface StreamListener {

    /**
     * Data has come in on source.
     */
    public void receiveData(StreamSource source);

    /**
     * The stream has failed.
     */
    public void onError(Exception e);
}
