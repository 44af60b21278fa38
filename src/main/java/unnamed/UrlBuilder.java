package unnamed;

/**
 * Puts a URL together from its parts.
 */
public final class UrlBuilder
{
    private UrlBuilder()
    {
    }

    /**
     * scheme://[user[:password]@]host[:port]path[#fragment]. Null parts are left out with their
     * separators; for example ("http", null, null, "a.b", 8080, "/x?q=1", null) gives
     * "http://a.b:8080/x?q=1".
     */
    public static String build(String scheme, String user, String password, String host, Integer port, String path, String fragment)
    {
        StringBuffer url = new StringBuffer();
        url.append(scheme).append("://");
        if (user != null) {
            url.append(user);
            if (password != null) {
                url.append(':').append(password);
            }
            url.append('@');
        }
        url.append(host);
        if (port != null) {
            url.append(':').append(port.intValue());
        }
        if (path != null) {
            url.append(path);
        }
        if (fragment != null) {
            url.append('#').append(fragment);
        }
        return url.toString();
    }
}
