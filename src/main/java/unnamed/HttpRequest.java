/*
 * Sends HTTP GET and POST requests through the channel of an AbstractTransfer, adding retries,
 * redirect handling, query encoding and hooks for authentication and cookies. A caller sets the
 * target with setServer (host, port and path prefix) or setBasicCredentials (a whole base URL),
 * optionally with setOAuth. onAttach installs the BASIC and cookie hooks, which take part only in
 * requests sent after it. Each doPost pass goes through doGet or its own POST retry loop into
 * executeRequest, which opens the connection, sets the verb and calls writeHeaders, where each
 * hook's beforeRequest runs; once a response is not a redirect, each hook's afterResponse sees the
 * connection.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class HttpRequest extends AbstractTransfer
{
    public static Long nextId = null;
    private String baseUrl;
    private String host;
    private int port;
    /**
     * Bounds the passes through doPost's redirect loop, so one doPost sends at most this many
     * requests, retries aside; the constructor sets 10.
     */
    private int maxRedirects;
    private String httpVersion = "HTTP_11";
    private String userAgent;
    /**
     * Compared against CLEAR, O_AUTH, BASIC and DIGEST. doGet, doPost and the host-based branch of
     * executeRequest call equals on it directly, so it must be non-null whenever a request is
     * sent; reset leaves it as an empty string, which matches none of these types.
     */
    private String authType;
    private String username;
    private String password;
    /**
     * While true, onAttach creates a new CookieManager, adds it as a hook and keeps it in
     * cookieStore; it starts as true.
     */
    private boolean trackCookies = true;
    private CookieManager cookieStore;

    private String lastUrl;
    private String lastHeader;
    private String lastBody;
    private String lastCharset;

    /**
     * Sent as the Accept header when non-null; setAccept sets it and close clears it.
     */
    private String acceptHeader;
    /**
     * Passed to executeRequest as its wait argument and from there to openStream or
     * openStreamWithParams; 3 by default, -1 after disableRetries or setRetryEnabled(false).
     */
    private int retryCount2;
    /**
     * Path prefix placed before restPath in host-based URLs, e.g. "/api" before "/items".
     */
    private String query;

    /**
     * Picks https over http for host-based URLs and for redirects to an absolute path;
     * setBasicCredentials sets it to false.
     */
    private boolean secure;
    private String oauthToken;
    private String oauthTokenSecret;
    private String oauthVerifier;
    private String oauthRealm;
    private String oauthCallback;
    private String oauthNonce;
    private String oauthTimestamp;
    /**
     * Hooks run in insertion order, beforeRequest inside writeHeaders and afterResponse after a
     * non-redirect response. close sets the list to null, so the object must not send requests or
     * add hooks after close.
     */
    private Vector plugins = new Vector();
    private boolean signRequests;
    /**
     * Content-Type of a POST body; null sends application/x-www-form-urlencoded.
     */
    private String contentType;

    /**
     * When false, a redirect status makes doPost throw instead of following the Location header.
     */
    private boolean redirectsAllowed = true;
    private boolean debugMode = false;
    private boolean compressed = true;

    public HttpRequest(int retries)
    {
        super(true, false, retries);
        // Defaults: up to 10 redirect passes, an open wait of 3 and signed OAuth requests;
        // authType stays null until a setter runs.
        this.maxRedirects = 10;
        this.retryCount2 = 3;
        this.signRequests = true;
    }

    /**
     * Percent-encodes s one byte at a time from the modified UTF-8 form that writeUTF produces. It
     * keeps letters, digits and . - * _, writes a space as + and every other byte as %XX, with
     * uppercase hex only when canonical. For example "a b/é" gives "a+b%2f%c3%a9", or
     * "a+b%2F%C3%A9" when canonical. writeUTF throws UTFDataFormatException when the encoded form
     * exceeds 65535 bytes, and NullPointerException for a null s.
     */
    private static String urlEncode(String s, boolean canonical) throws IOException
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();                        
        DataOutputStream stream = new DataOutputStream(buffer);
        StringBuffer output = new StringBuffer();
        stream.writeUTF(s);
        ByteArrayInputStream wrapper = new ByteArrayInputStream(buffer.toByteArray());        
        // skip the two length bytes written by writeUTF
        wrapper.read();
        wrapper.read();
        int code = wrapper.read();
        while (code >= 0) 
        {
            // Bytes kept as they are: a-z, A-Z, 0-9, '.', '-', '*' and '_'.
            if (((code >= 97) && (code <= 122)) || ((code >= 65) && (code <= 90)) || ((code >= 48) && (code <= 57)) || ((code == 46) || (code == 45) || (code == 42)) || (code == 95)) 
            {
                output.append((char)code);
            } 
            else if (code == 32) 
            {
                output.append('+');
            } 
            else if (code < 128) 
            {
                // Any other ASCII byte is a whole single-byte character, e.g. '/' (47) becomes
                // %2f.
                appendPercentEncoded(code, output, canonical);
            } 
            else if (code < 224) 
            {
                // A lead byte below 0xE0 starts a two-byte sequence, e.g. é is C3 A9, so one more
                // byte is read and encoded with it.
                appendPercentEncoded(code, output, canonical);
                appendPercentEncoded(wrapper.read(), output, canonical);                
            } 
            else if (code < 240) 
            {
                // A lead byte below 0xF0 starts a three-byte sequence, so two more bytes follow;
                // modified UTF-8 writes characters outside the Basic Multilingual Plane as two
                // such sequences, so no longer form occurs.
                appendPercentEncoded(code, output, canonical);
                appendPercentEncoded(wrapper.read(), output, canonical);                
                appendPercentEncoded(wrapper.read(), output, canonical);                
            }
            code = wrapper.read();
        }

        return output.toString();
    }
    /**
     * Builds a query string from a hashtable.
     */
    public final static String buildQuery(Hashtable pairs, boolean includeEmpty, boolean canonicalFormat, boolean sortParameters) throws IOException
    {
        // Returns null for a null table; otherwise it returns key=value pairs joined by &, with
        // keys in Hashtable order unless sortParameters is set. Every key and value must be a
        // non-null String, because a null reaches urlEncode or percentEncode and ends in a
        // NullPointerException.
        String query = null;

        if (pairs != null)
        {
            StringList params = new StringList();
            StringList sortedKeys = new StringList();
            Enumeration keys = pairs.keys();
            String key;
            while (keys.hasMoreElements())
            {
                key = (String) keys.nextElement();
                sortedKeys.add(key);
            }            
            if (sortParameters)
            {
                // doGet and doPost ask for sorting only when authType is O_AUTH.
                sortedKeys.sort(0, null);
            }
            String value;
            String tmpKey;
            for (int i = 0; i < sortedKeys.size(); i++)
            {               
                tmpKey = sortedKeys.itemAt(i);
                // The form branch (lowercase hex, space as +, '*' kept) is the one doGet and
                // doPost use. The canonical branch goes through percentEncode and gives %20, %2A
                // and a literal ~.
                if (!canonicalFormat)
                {
                    value = urlEncode((String) pairs.get(tmpKey), canonicalFormat);
                    tmpKey = urlEncode(tmpKey, canonicalFormat);
                }
                else
                {
                    /**
                     * Uses uppercase hex digits.
                     */
                    value = percentEncode((String) pairs.get(tmpKey));
                    tmpKey = percentEncode(tmpKey);
                }
                params.add(tmpKey + "=" + value);
            }
            // With keys a and b held in that order and values 1 and 2, the result is a=1&b=2.
            query = params.join("&", true);
            params.dispose();
        }
        return query;
    }

    /**
     * Writes one byte value as % and two hex digits, padding values below 16 with a zero, e.g. 10
     * gives %0a, or %0A when canonical.
     */
    private static final void appendPercentEncoded(int value, StringBuffer buffer, boolean canonical)
    {
        buffer.append('%');

        if (value < 16)
        {
            buffer.append('0');
        }

        /** used to make sure it uses uppercase. */
        if (canonical == false)
        {
            buffer.append(Integer.toHexString(value));
        }
        else
        {
            buffer.append(Integer.toHexString(value).toUpperCase());
        }
    }

    /**
     * Opens and prepares the connection in one of three ways. With baseUrl set and
     * getWithArguments true, baseUrl itself is opened and registered with MidletApp. With only
     * getWithArguments true, a URL is built from the scheme, any CLEAR credentials, host, port,
     * query and restPath, and accept carries the encoded parameter string. Otherwise restPath is
     * opened as the full URL of a redirect. Every branch then puts the connection on the channel,
     * sets the verb and writes the headers in that order, so the headers go to the connection just
     * opened.
     */
    private final void executeRequest(String restPath, int wait, String accept, Hashtable extraHeaders, boolean getWithArguments, String httpVerb)
            throws IOException
    {                
        HttpConnection2 connection = null;
        if (baseUrl != null && getWithArguments)
        {
            connection = (HttpConnection2) openStream(baseUrl, wait, true);            
            MidletApp.registerConnection(connection);
            // A cancel during the open throws here, before the connection is handed to the
            // channel.
            getListener().checkCancelled();
            getChannel().setConnection(connection);
            // Any verb other than GET is sent as POST; a null verb keeps the connection's default
            // method.
            if (httpVerb != null)
            {
                if (httpVerb.equals("GET"))
                {
                    ((HttpConnection2) getChannel().getConnection()).setRequestMethod("GET");
                }
                else
                {                    
                    ((HttpConnection2) getChannel().getConnection()).setRequestMethod("POST");
                }
            }
            writeHeaders(extraHeaders);
        }
        else if (getWithArguments)
        {
            String urlType = "http";

            if (secure)
            {
                urlType = "https";
            }
            String user = null;
            String pass = null;

            // Only CLEAR puts username and password into the URL; for any other type they stay out
            // of it.
            if (authType.equals("CLEAR"))
            {
                user = username;
                pass = password;
            }
            Integer portValue = null;

            // Only a port other than 80 is passed on, so an https server on 443 still gets 443
            // explicitly.
            if (port != 80)
            {
                portValue = new Integer(port);
            }
            String querypParams = "";

            // query comes before restPath, e.g. query "/api" and restPath "/items?" give
            // "/api/items?", while the encoded parameters travel separately as accept.
            if (query != null && query.length() > 0)
            {
                querypParams += query;
            }            
            if (restPath != null && restPath.length() > 0)
            {
                querypParams += restPath;
            }            
            connection = (HttpConnection2) openStreamWithParams(urlType, user, pass, host, portValue, querypParams, accept, wait, true);            
            getListener().checkCancelled();
            getChannel().setConnection(connection);
            if (httpVerb != null)
            {
                if (httpVerb.equals("GET"))
                {
                    ((HttpConnection2) getChannel().getConnection()).setRequestMethod("GET");
                }
                else
                {                    
                    ((HttpConnection2) getChannel().getConnection()).setRequestMethod("POST");
                }
            }
            writeHeaders(extraHeaders);
        }
        else
        {
            // restPath is opened as it stands; doPost passes false only after turning a Location
            // header into a full URL.
            String querypParams = "";            
            if (restPath != null && restPath.length() > 0)
            {
                querypParams += restPath;
            }            

            connection = (HttpConnection2) openStream(querypParams, wait, true);            
            getListener().checkCancelled();
            getChannel().setConnection(connection);            
            if (httpVerb != null)
            {
                if (httpVerb.equals("GET"))
                {
                    ((HttpConnection2) getChannel().getConnection()).setRequestMethod("GET");
                }
                else
                {                    
                    ((HttpConnection2) getChannel().getConnection()).setRequestMethod("POST");
                }
            }
            writeHeaders(extraHeaders);
        }
    }

    /**
     * Sends a GET request, retrying on I/O errors.
     */
    private final void doGet(String url, boolean getWithArguments, Hashtable headers, Hashtable parameters)
            throws IOException
    {
        // Attempts count from 1 to getRetryCount(); a failed attempt before the last one starts a
        // new attempt.
        int retryIter = 1;

        /**
         * Build connection url.
         */
        String loadUrl2 = "";
        Hashtable sendParams;

        // On a first pass, url gets a trailing ? when there are parameters, and executeRequest
        // sends those parameters as the encoded query. On a redirect pass, url is already a full
        // URL and no parameters go with it.
        if (getWithArguments)
        {

            if (url != null && url.length() > 0)
            {
                loadUrl2 += url;
            }            
            if (parameters != null && parameters.size() != 0)
            {
                loadUrl2 += "?";                
            }            
            sendParams = parameters;
        }
        else
        {
            sendParams = null;
            loadUrl2 = url;
        }
        // With a retry count below 1, no attempt is made and the method returns without sending
        // anything.
        while (retryIter <= getRetryCount())
        {
            getListener().checkCancelled();

            try
            {                
                getListener().setProgress(retryIter, getRetryCount());
                // A new OAuth hook is built for each attempt from loadUrl2 and parameters, and it
                // runs when writeHeaders calls its beforeRequest.
                if (authType.equals("O_AUTH"))
                {
                    addPlugin(new OAuthPlugin("GET", loadUrl2, parameters, this.oauthToken, this.oauthTokenSecret, this.oauthVerifier, this.oauthRealm, this.oauthCallback, this.signRequests, this.oauthNonce, this.oauthTimestamp));
                }
                // Parameters are always form-encoded here and are sorted only for O_AUTH.
                executeRequest(loadUrl2, this.retryCount2, buildQuery(sendParams, false, false, authType.equals("O_AUTH")), headers, getWithArguments, "GET");
                getListener().checkCancelled();
                getChannel().readResponse();
                return;
            }
            catch (IOException e)
            {
                retryIter++;

                // Only the last attempt's failure is rethrown, e.g. with a retry count of 3,
                // failures on tries 1 and 2 loop again and a failure on try 3 propagates.
                if (retryIter == getRetryCount() + 1)
                {
                    throw e;
                }
            }
        }
    }

    /**
     * Writes the default headers, the plugin headers and the extra headers.
     */
    private final void writeHeaders(Hashtable headers) throws IOException
    {
        // Fixed headers go first, then each hook's beforeRequest, then the caller's table, so a
        // caller header with the same name is applied last.
        if (!this.compressed)
        {
            ((HttpConnection2) getChannel().getConnection()).setRequestProperty("Accept-Encoding", "identity");
        }
        // httpVersion starts as HTTP_11, so Connection: Close is sent only if it holds HTTP_10.
        if (this.httpVersion.equals("HTTP_10"))
        {
            ((HttpConnection2) getChannel().getConnection()).setRequestProperty("Connection", "Close");
        }
        if (userAgent != null)
        {
            ((HttpConnection2) getChannel().getConnection()).setRequestProperty("User-Agent", userAgent);
        }
        if (acceptHeader != null)
        {
            ((HttpConnection2) getChannel().getConnection()).setRequestProperty("Accept", acceptHeader);
        }
        for (int i = 0; i < plugins.size(); i++)
        {
            ((HttpHook) plugins.elementAt(i)).beforeRequest(this);
        }
        String key;
        String value;
        if (headers != null)
        {
            Enumeration keys = headers.keys();
            while (keys.hasMoreElements())
            {
                key = (String) keys.nextElement();
                value = (String) headers.get(key);
                ((HttpConnection2) getChannel().getConnection()).setRequestProperty(key, value);
            }
        }
    }

    /**
     * Appends plugin. The loop runs only for an OAuthPlugin; it walks backwards so that
     * removeElementAt does not skip elements, and it resets each old OAuth hook before removing
     * it. Hooks of other types are appended without any check for duplicates.
     */
    private void addPlugin(HttpHook plugin)
    {
        // An earlier OAuth plugin is replaced, so only the one for the current request signs it.
        for (int i = plugins.size() - 1; i >= 0 && plugin instanceof OAuthPlugin; i--)
        {
            if (plugins.elementAt(i) instanceof OAuthPlugin)
            {
                ((HttpHook) plugins.elementAt(i)).reset();
                plugins.removeElementAt(i);
            }
        }
        plugins.addElement(plugin);
    }

    /**
     * Maps an HTTP status code to a string resource and returns its text, or an empty string for
     * any other code, e.g. 404 returns resource 1382 and 418 returns "". 400 ends in the empty
     * default case with resId already set to 1379.
     */
    public final static String getErrorMessage(int error)
    {
        int resId = -1;
        switch (error)
        {
            case 401:
                resId = 1380;
                break;
            case 502:
                resId = 1385;
                break;
            case 500:
                resId = 1384;
                break;
            case 403:
                resId = 1381;
                break;
            case 406:
                resId = 1383;
                break;
            case 503:
                resId = 1386;
                break;
            case 404:
                resId = 1382;
                break;
            case 400:
                resId = 1379;
            default:
        }        
        String returnValue = "";        
        if(resId != -1)
        {
            returnValue =  ResourceManager.lookupString((short)resId);
        }
        return returnValue;
    }

    /**
     * Percent encodes a string.
     */
    public final static String percentEncode(String s)
    {
        // Rewrites the canonical urlEncode output into strict percent encoding: * becomes %2A, the
        // + that stands for a space becomes %20, and %7E turns back into ~. For example "a b*~"
        // gives "a%20b%2A~". A literal + in s never reaches the + case, because urlEncode has
        // already written it as %2B.
        String str1 = null;        
        // If urlEncode throws, as it does for a null s, str1 stays null and the next line throws a
        // NullPointerException.
        try
        {
            str1 = urlEncode(s, true);            
        }
        catch (Exception ex)
        {
        }       
        StringBuffer result = new StringBuffer(str1.length());
        for (int i = 0; i < str1.length(); i++)
        {
            char c = str1.charAt(i);
            if (c == 42)
            {
                result.append("%2A");
            }
            else if (c == 43)
            {
                result.append("%20");
            }
            else if ((c == 37) && (i + 1 < str1.length()) && (str1.charAt(i + 1) == 55) && (str1.charAt(i + 2) == 69))
            {
                result.append('~');
                i += 2;
            }
            else
            {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * Resets every hook before emptying the list; after close the list is null and nothing
     * happens.
     */
    private void clearPlugins()
    {
        if (this.plugins != null)
        {
            for (int i = 0; i < this.plugins.size(); i++)
            {
                ((HttpHook)this.plugins.elementAt(i)).reset();
            }
            this.plugins.removeAllElements();
        }
    }

    @Override
    protected final void onUpdate(int amount, int act, int flags)
    {
        // Any progress update from the transfer is taken as completion and passed to onComplete.
        onComplete();
    }

    @Override
    protected final void onError(Exception e, int task)
    {
    }

    /**
     * Delegate any transfer errors to the http error handler.
     */
    @Override
    protected final void onErrorDetailed(Exception e, int permision, int task, int timeout)
    {
        onError2(e);
    }

    /**
     * Points the request at a host. baseUrl is cleared so that executeRequest builds each URL from
     * these fields, the retry count becomes 3, and a null userAgent falls back to the
     * application's formatted title.
     */
    public final void setServer(String hostName, int port, String query, String authType, String username, String password, boolean secure, int contentLength, String userAgent)
    {
        this.username = username;
        this.password = password;
        this.authType = authType;
        this.host = hostName;
        setRetryCount(3);
        this.port = port;
        this.baseUrl = null;
        this.query = query;
        this.secure = secure;
        this.userAgent = userAgent;
        if (this.userAgent == null)
        {
            this.userAgent = MidletApp.getInstance().formatTitle(true, true, true);
        }
    }

    public final void setBasicCredentials(String baseURL, String authType, String username, String password, int retryCount, String agent)
    {
        // host is cleared so executeRequest opens baseUrl directly. A redirect without a host gets
        // only the scheme of baseUrl prepended.
        this.host = null;
        this.baseUrl = baseURL;
        this.username = username;
        this.password = password;
        this.authType = authType;
        setRetryCount(retryCount);
        // secure is cleared, so only an https scheme in baseURL itself makes the connection
        // secure.
        this.secure = false;
        this.userAgent = agent;
        if (this.userAgent == null)
        {
            this.userAgent = MidletApp.getInstance().formatTitle(true, true, true);
        }
    }

    /**
     * Makes authType O_AUTH and stores the values that doGet and doPost use to build every
     * OAuthPlugin; nothing is signed until a request runs.
     */
    public final void setOAuth(String oauthToken, String oauthTokenSecret, String oauthVerifier, String oauthRealm, String oauthCallback, boolean signRequests, String oauthNonce, String oauthTimestamp)
    {
        this.oauthTimestamp = oauthTimestamp;
        this.oauthNonce = oauthNonce;
        this.authType = "O_AUTH";
        this.oauthToken = oauthToken;
        this.oauthTokenSecret = oauthTokenSecret;
        this.oauthVerifier = oauthVerifier;
        this.oauthRealm = oauthRealm;
        this.oauthCallback = oauthCallback;
        this.signRequests = signRequests;
    }

    /**
     * Sends a request and follows 301, 302, 303 and 307 responses. It uses POST when method equals
     * POST, and GET through doGet for any other value. Each redirect pass disconnects, releases
     * resources and repeats with the rewritten Location. Any Throwable, checked or not, leaves
     * unchanged through sneakyThrow, so callers see an IOException or a cancellation without a
     * throws clause. A null method throws a NullPointerException.
     */
    public final void doPost(String method, String restPath, Hashtable extraHeaders, Hashtable parameters, Hashtable postParameters, byte[] postContent, boolean cloneContent, boolean forceReconnect, boolean keepAlive, boolean parseResponseCodes)
    {
        try
        {
            int redirectCount = 0;
            String newLocation;
            // True only on the first pass; after a redirect, restPath holds a full URL and
            // parameters are no longer sent on the URL.
            boolean getWithArguments = true;
            Hashtable sendParams;
            // Passes run while redirectCount is below maxRedirects; with 10, the method returns
            // after the tenth redirect without following it.
            while (redirectCount < this.maxRedirects)
            {
                if (method.equals("POST"))
                {
                    String urlToLoad = "";

                    if (getWithArguments)
                    {
                        if (restPath != null && restPath.length() > 0)
                        {
                            urlToLoad += restPath;
                        }                    
                        if (parameters != null && parameters.size() != 0)
                        {
                            urlToLoad += "?";                        
                        }                    
                        sendParams = parameters;
                    }
                    else
                    {
                        urlToLoad = restPath;
                        sendParams = null;
                    }
                    int retries = 1;

                    try
                    {                    
                        while (retries <= getRetryCount())
                        {
                            if (getListener() != null)
                            {
                                getListener().checkCancelled();
                            }
                            try
                            {                            
                                if (getListener() != null)
                                {
                                    getListener().setProgress(retries, getRetryCount());
                                }                            
                                if (authType.equals("O_AUTH"))
                                {
                                    addPlugin(new OAuthPlugin("POST", urlToLoad, postParameters, this.oauthToken, this.oauthTokenSecret, this.oauthVerifier, this.oauthRealm, this.oauthCallback, this.signRequests, this.oauthNonce, this.oauthTimestamp));
                                }                            
                                // parameters go on the URL as with GET, while postParameters form
                                // the body below.
                                executeRequest(urlToLoad, this.retryCount2, buildQuery(sendParams, false, false, authType.equals("O_AUTH")), null, getWithArguments, "POST");                            
                                getListener().checkCancelled();
                                if (this.contentType == null)
                                {
                                    ((HttpConnection2) getChannel().getConnection()).setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                                }
                                else
                                {
                                    ((HttpConnection2) getChannel().getConnection()).setRequestProperty("Content-Type", this.contentType);
                                }
                                // Content-Length is the encoded form parameters plus postContent,
                                // e.g. "a=1&b=2" (7 bytes) and 10 content bytes give 17. The
                                // encoded text is ASCII, so getBytes yields one byte per
                                // character.
                                long length = 0;
                                byte[] paramsArray = null;
                                if (postParameters != null && postParameters.size() != 0)
                                {
                                    paramsArray = buildQuery(postParameters, false, false, authType.equals("O_AUTH")).getBytes();
                                    length = 0 + paramsArray.length;
                                }                            
                                if (postContent != null)
                                {
                                    length += postContent.length;
                                }                            
                                ((HttpConnection2) getChannel().getConnection()).setRequestProperty("Content-Length", Long.toString(length));                            
                                // All headers are set before openOutput, and the body is written
                                // in the same order it was counted.
                                getChannel().openOutput();
                                getChannel().setKeepAlive(keepAlive);                            
                                if (paramsArray != null)
                                {
                                    getChannel().write(paramsArray, cloneContent, false, parseResponseCodes);
                                }                            
                                if (postContent != null)
                                {                                
                                    getChannel().write(postContent, cloneContent, false, parseResponseCodes);
                                }
                                break;
                            }
                            catch (IOException e)
                            {                            
                                retries++;
                                // After the last failed attempt, the channel is closed before
                                // rethrowing, and the finally block below still runs closeOutput.
                                if (retries == getRetryCount() + 1)
                                {
                                    getChannel().close();
                                    throw e;
                                }
                            }
                        }
                        getChannel().readResponse();
                    }
                    finally
                    {
                        getChannel().closeOutput();
                    }
                }
                else
                {
                    doGet(restPath, getWithArguments, null, parameters);
                }

                // Any status other than the four redirect codes ends the loop. Only then does each
                // hook's afterResponse run, so hooks see the final response and not the redirects.
                int statusCode = ((HttpConnection2) getChannel().getConnection()).getResponseCode();
                if (statusCode != 301 && statusCode != 302 && statusCode != 303 && statusCode != 307)
                {
                    for (int j = 0; j < this.plugins.size(); j++)
                    {
                        ((HttpHook) this.plugins.elementAt(j)).afterResponse((HttpConnection2) getChannel().getConnection());
                    }
                    break;
                }            
                newLocation = ((HttpConnection2) getChannel().getConnection()).getHeaderField("Location");            
                // With redirects off, a redirect throws a plain Exception, which is passed on
                // through sneakyThrow.
                if (!this.redirectsAllowed)
                {
                    throw new Exception("Redirection not accepted");
                }            
                getWithArguments = false;
                if (newLocation.charAt(0) == 47)
                {
                    if (this.host != null)
                    {
                        newLocation = (this.secure ? "https://" : "http://") + this.host + newLocation;
                    }
                    else
                    {
                        newLocation = ((this.baseUrl != null && this.baseUrl.startsWith("https")) ? "https:" : "http:") + newLocation;
                    }
                }
                else if (newLocation.indexOf(":") == -1)
                {
                    newLocation = "http://" + this.host + "/" + newLocation;
                }
                // The old connection is dropped before the next pass opens the new URL.
                getChannel().disconnect();
                releaseResources();
                redirectCount++;
                if (redirectCount > this.maxRedirects)
                {
                    break;
                }            
                restPath = newLocation;
            }        
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected final void onAttach(BatchTask cb)
    {
        try
        {
            if (this.authType != null)
            {
                if (this.authType.equals("BASIC"))
                {
                    addPlugin(new BasicAuthPlugin(this.username, this.password));
                }
                else if (this.authType.equals("DIGEST"))
                {
                    // DIGEST is refused with an Exception, rethrown through sneakyThrow before the
                    // cookie hook is added or onStart2 runs.
                    throw new Exception("Digest authentication not implemented in this version");
                }
            }        
            
            if (this.trackCookies)
            {
                this.cookieStore = new CookieManager();
                addPlugin(this.cookieStore);
            }
            onStart2();
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected final boolean canAttach()
    {
        return true;
    }

    protected void onError2(Exception e)
    {
    }

    /**
     * Clears stored state and credentials, resets and drops the hooks, then closes the channel and
     * the base transfer. An Exception along the way is logged and not thrown, and the steps after
     * it are skipped.
     */
    @Override
    public void close()
    {
        try
        {
            cookieStore = null;
            userAgent = null;
            lastUrl = null;
            lastBody = null;
            lastHeader = null;
            acceptHeader = null;
            lastCharset = null;
            authType = null;
            username = null;
            password = null;                  
            clearPlugins();
            plugins = null;            
            if (getChannel() != null)
            {
                getChannel().close();
            }
            super.close();
        }
        catch (Exception e)
        {
            MidletApp.logError(e);            
        }
    }

    public final void disableRetries(int max)
    {
        retryCount2 = -1;        
    }

    /**
     * Builds the host-based URL that the second branch of executeRequest would open, but without
     * credentials or a parameter string, e.g. host h, port 8080, query "/api" and path "/x" give
     * UrlBuilder's URL for http, h, 8080 and "/api/x".
     */
    public final String buildUrl(String path)
    {
        String schemeTemplate = "http";

        if (this.secure)
        {
            schemeTemplate = "https";
        }

        Integer portValue = null;

        if (this.port != 80)
        {
            portValue = new Integer(this.port);
        }
        
        String querypParams = "";

        if (query != null && query.length() > 0)
        {
            querypParams += query;
        }
  
        if (path != null && path.length() > 0)
        {
            querypParams += path;
        }   
        return UrlBuilder.build(schemeTemplate, null, null, host, portValue, querypParams, null);
    }

    public final void setRedirectsAllowed(boolean redirectsAllowed)
    {
        this.redirectsAllowed = redirectsAllowed;
    }

    public final void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public final void setAccept(String accept)
    {
        this.acceptHeader = accept;
    }

    protected void onStart2()
    {
    }

    protected void onComplete()
    {
    }

    /**
     * Drops the OAuth settings and leaves authType as an empty string, which matches none of the
     * types, so later requests carry no URL credentials and no auth hooks until a setter runs.
     * Every hook is reset and removed, including the cookie store's hook, while cookieStore still
     * refers to its manager.
     */
    public final void reset()
    {
        this.authType = "";
        this.oauthToken = null;
        this.oauthTokenSecret = null;
        this.oauthVerifier = null;
        this.oauthRealm = null;
        this.oauthCallback = null;
        this.oauthNonce = null;
        this.oauthTimestamp = null;
        clearPlugins();
    }

    public final String getResponseMessage()
    {
        return ((HttpConnection2) getChannel().getConnection()).getResponseMessage();
    }

    public final int getResponseCode()
    {
        // Reads the channel's current connection, so it has a value only after a request has
        // opened one.
        return ((HttpConnection2) getChannel().getConnection()).getResponseCode();
    }

    public final String getHost()
    {
        return this.host;
    }

    public final CookieManager getCookieStore()
    {
        return cookieStore;
    }

    /**
     * A silent request keeps its address out of the status texts (see AbstractTransfer.isClosed).
     */
    public final void setSilent(boolean silent)
    {
        setClosed(silent);
    }

    /**
     * With retries off, each connection is opened in a single attempt (see disableRetries); on
     * again, the default of 3 attempts applies.
     */
    public final void setRetryEnabled(boolean enabled)
    {
        this.retryCount2 = enabled ? 3 : -1;
    }

    /**
     * Sets the label shown for this request in the status texts.
     */
    public final void setMessage(String message)
    {
        setStatusText(message);
    }

    public final void setStatusMessage(String message)
    {
        setStatusText(message);
    }

    /**
     * Whether the response may come compressed. Off, the request asks for the body as it is
     * (Accept-Encoding: identity).
     */
    public final void setCompressed(boolean compressed)
    {
        this.compressed = compressed;
    }

    /**
     * Whether OAuth requests are signed (see OAuthPlugin).
     */
    public final void setSigned(boolean signed)
    {
        this.signRequests = signed;
    }

    /**
     * Returns the task the request runs under (the batch it is attached to), or null.
     */
    public final Task getContext()
    {
        return getListener();
    }

    /**
     * The same batch, as the session whose progress dialog shows the request.
     */
    public final BatchTask getSession()
    {
        return getListener();
    }

    /**
     * Throws (unchecked) a CancelledException when the batch running the request has been
     * cancelled.
     */
    public final void checkConnection()
    {
        if (getListener() != null)
        {
            getListener().checkCancelled();
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
