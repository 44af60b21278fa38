package unnamed;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs one request with OAuth 1.0 and sends the result as its Authorization header. The
 * consumer key and secret come first, then the token and token secret (null before a request
 * token has been granted) and the callback. With sign set the signature is
 * HMAC-SHA1 over the method, the URL and all parameters; otherwise it is PLAINTEXT, the two
 * secrets joined by '&'.
 */
public final class OAuthPlugin implements HttpHook
{
    private static final SecureRandom RANDOM = new SecureRandom();

    private String method;
    private String url;
    private Hashtable parameters;
    private String consumerKey;
    private String consumerSecret;
    private String token;
    private String tokenSecret;
    private String callback;
    private boolean sign;
    private String nonce;
    private String timestamp;

    public OAuthPlugin(String method, String url, Hashtable parameters, String consumerKey, String consumerSecret, String token,
            String tokenSecret, String callback, boolean sign, String nonce, String timestamp)
    {
        this.method = method;
        this.url = url;
        this.parameters = parameters;
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.callback = callback;
        this.sign = sign;
        this.nonce = nonce;
        this.timestamp = timestamp;
    }

    @Override
    public final void beforeRequest(HttpRequest request) throws IOException
    {
        ((HttpConnection2) request.getChannel().getConnection()).setRequestProperty("Authorization", buildHeader());
    }

    /**
     * The header value: OAuth followed by the protocol parameters and the signature.
     */
    final String buildHeader() throws IOException
    {
        Hashtable oauth = new Hashtable();
        oauth.put("oauth_consumer_key", consumerKey);
        if (token != null) {
            oauth.put("oauth_token", token);
        }
        if (callback != null) {
            oauth.put("oauth_callback", callback);
        }
        oauth.put("oauth_signature_method", sign ? "HMAC-SHA1" : "PLAINTEXT");
        oauth.put("oauth_timestamp", timestamp != null ? timestamp : Long.toString(System.currentTimeMillis() / 1000L));
        oauth.put("oauth_nonce", nonce != null ? nonce : Long.toString(Math.abs(RANDOM.nextLong()), 36));
        oauth.put("oauth_version", "1.0");

        String key = HttpRequest.percentEncode(consumerSecret != null ? consumerSecret : "") + "&"
                + HttpRequest.percentEncode(tokenSecret != null ? tokenSecret : "");
        String signature;
        if (sign) {
            signature = hmacSha1(key, baseString(oauth));
        } else {
            signature = key;
        }
        oauth.put("oauth_signature", signature);

        StringBuffer header = new StringBuffer("OAuth ");
        Vector names = sortedKeys(oauth);
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.elementAt(i);
            if (i > 0) {
                header.append(", ");
            }
            header.append(name).append("=\"").append(HttpRequest.percentEncode((String) oauth.get(name))).append('"');
        }
        return header.toString();
    }

    // METHOD&url&sorted parameters, each part percent-encoded
    private String baseString(Hashtable oauth)
    {
        Hashtable all = new Hashtable();
        copy(oauth, all);
        String base = url;
        int query = base.indexOf('?');
        if (query != -1) {
            // parameters already in the URL are signed too
            String[] pairs = base.substring(query + 1).split("&");
            for (int i = 0; i < pairs.length; i++) {
                int eq = pairs[i].indexOf('=');
                if (eq > 0) {
                    all.put(decode(pairs[i].substring(0, eq)), decode(pairs[i].substring(eq + 1)));
                }
            }
            base = base.substring(0, query);
        }
        if (parameters != null) {
            copy(parameters, all);
        }
        StringBuffer params = new StringBuffer();
        Vector names = sortedKeys(all);
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.elementAt(i);
            if (i > 0) {
                params.append('&');
            }
            params.append(HttpRequest.percentEncode(name)).append('=').append(HttpRequest.percentEncode(String.valueOf(all.get(name))));
        }
        return method.toUpperCase() + "&" + HttpRequest.percentEncode(base) + "&" + HttpRequest.percentEncode(params.toString());
    }

    private static String decode(String s)
    {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void copy(Hashtable from, Hashtable to)
    {
        for (Enumeration e = from.keys(); e.hasMoreElements();) {
            Object name = e.nextElement();
            to.put(name, from.get(name));
        }
    }

    private static Vector sortedKeys(Hashtable table)
    {
        Vector names = new Vector();
        for (Enumeration e = table.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            int i = 0;
            while (i < names.size() && ((String) names.elementAt(i)).compareTo(name) < 0) {
                i++;
            }
            names.insertElementAt(name, i);
        }
        return names;
    }

    private static String hmacSha1(String key, String text) throws IOException
    {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return java.util.Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * The response needs no handling; tokens in it are read by the caller.
     */
    @Override
    public final boolean afterResponse(HttpConnection2 connection) throws IOException
    {
        return false;
    }

    /**
     * Drops the secrets once the request is done.
     */
    @Override
    public final void reset()
    {
        consumerSecret = null;
        tokenSecret = null;
        parameters = null;
    }
}
