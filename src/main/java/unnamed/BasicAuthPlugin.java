package unnamed;

import java.io.IOException;

/**
 * Sends HTTP basic credentials with every request of the transfer it is added to.
 */
public final class BasicAuthPlugin implements HttpHook
{
    private String username;
    private String password;

    public BasicAuthPlugin(String username, String password)
    {
        this.username = username;
        this.password = password;
    }

    /**
     * Sets "Authorization: Basic base64(user:password)". Nothing is sent without a user name.
     */
    @Override
    public final void beforeRequest(HttpRequest request) throws IOException
    {
        if (username == null) {
            return;
        }
        String pair = username + ":" + (password != null ? password : "");
        String encoded = java.util.Base64.getEncoder().encodeToString(pair.getBytes("UTF-8"));
        ((HttpConnection2) request.getChannel().getConnection()).setRequestProperty("Authorization", "Basic " + encoded);
    }

    /**
     * The response needs no handling.
     */
    @Override
    public final boolean afterResponse(HttpConnection2 connection) throws IOException
    {
        return false;
    }

    /**
     * Forgets the credentials.
     */
    @Override
    public final void reset()
    {
        username = null;
        password = null;
    }
}
