package unnamed;

/**
 * Receives the outcome of a web fetch: first whether the body is wanted for its content type,
 * then the body, or the failure.
 */
public interface FetchCallback
{
    public boolean shouldFetch(String contentType);

    public void onLoaded(byte[] content, String contentType);

    public void onFailed();
}
