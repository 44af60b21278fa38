package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one web resource. With a callback (message previews) the content type is offered to
 * it first, which decides whether the body is read; the body then goes to onLoaded, and any
 * failure to onFailed. Without one (a download started with start) the body becomes a media item
 * opened in the media item editor (screen 563), which returns to the given screen. Requests carry
 * the given client string as their User-Agent.
 */
public final class AuthenticatedFetchTask extends Task
{
    private final int bufferSize;
    private final boolean followRedirects;
    private final String userAgent;
    private FetchCallback callback;
    private short screen = -1;
    private Object[] args;
    private String fallbackName;
    private String overrideType;
    private boolean async;
    private String url;
    private boolean askFirst;
    private boolean post;

    /**
     * bufferSize is the read chunk in bytes; userAgent, when set, is sent as the User-Agent.
     */
    public AuthenticatedFetchTask(int bufferSize, boolean followRedirects, String userAgent)
    {
        super((short) -1, false);
        this.bufferSize = bufferSize > 0 ? bufferSize : 1024;
        this.followRedirects = followRedirects;
        this.userAgent = userAgent;
    }

    /**
     * The screen the media item editor returns to after a download.
     */
    public final void setScreen(short screen)
    {
        this.screen = screen;
    }

    /**
     * The 7-slot media record a download fills: 0 media type, 1 file name, 2 MIME type, 4 date,
     * 5 size, 6 data.
     */
    public final void setArgs(Object[] args)
    {
        this.args = args;
    }

    /**
     * The same record, under the name the XMPP tasks set it by.
     */
    public final void setResult(Object[] args)
    {
        setArgs(args);
    }

    /**
     * The file name used when the URL ends without one.
     */
    public final void setFallbackName(String name)
    {
        this.fallbackName = name;
    }

    /**
     * The MIME type recorded in place of the one the server sends.
     */
    public final void setOverrideName(String type)
    {
        this.overrideType = type;
    }

    /**
     * Downloads url into a media item, on its own thread when async is set.
     */
    public final void start(String url, boolean async)
    {
        this.callback = null;
        this.askFirst = false;
        this.post = false;
        this.async = async;
        this.url = url;
        if (async) {
            start((TaskState) null, false);
        } else {
            onExecute();
        }
    }

    public final void setCallback(FetchCallback callback)
    {
        this.callback = callback;
    }

    /**
     * With async set, fetchUrl returns at once and the fetch runs on its own thread.
     */
    public final void setAsync(boolean async)
    {
        this.async = async;
    }

    /**
     * Fetches url, with POST when post is set. With askFirst the callback's shouldFetch decides
     * from the content type whether the body is read at all.
     */
    public final void fetchUrl(String url, boolean askFirst, boolean post)
    {
        this.url = url;
        this.askFirst = askFirst;
        this.post = post;
        if (async) {
            start((TaskState) null, false);
        } else {
            onExecute();
        }
    }

    // the downloaded body becomes a media item in the editor
    private void openDownload(byte[] data, String contentType)
    {
        String type = overrideType != null ? overrideType : contentType;
        if (type != null && type.indexOf(';') != -1) {
            type = type.substring(0, type.indexOf(';')).trim();
        }
        String path = url;
        int query = path.indexOf('?');
        if (query != -1) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.length() == 0 || name.indexOf('.') == -1) {
            name = (fallbackName != null ? fallbackName : "download") + MediaUtils.getExtension(type);
        }
        Object[] record = args != null ? args : new Object[7];
        record[0] = new Integer(MediaUtils.getMediaTypeFromName(name, type));
        record[1] = name;
        record[2] = type;
        record[3] = null;
        record[4] = new DateTime();
        record[5] = new Long(data.length);
        record[6] = data;
        MediaUtils.scheduleTask((short) 563, screen, record, false, -1, false, -1);
    }

    @Override
    protected final void onExecute()
    {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setRequestMethod(post ? "POST" : "GET");
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            int code = connection.getResponseCode();
            if (code != 200) {
                if (callback == null) {
                    throw new Exception("HTTP [" + HttpRequest.getErrorMessage(code) + "]");
                }
                callback.onFailed();
                return;
            }
            String contentType = connection.getContentType();
            if (callback != null && askFirst && !callback.shouldFetch(contentType)) {
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[bufferSize];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
            if (callback != null) {
                callback.onLoaded(body.toByteArray(), contentType);
            } else {
                openDownload(body.toByteArray(), contentType);
            }
        } catch (Exception e) {
            MidletApp.logError(e);
            if (callback != null) {
                callback.onFailed();
            } else {
                AlertDialog.showError(e, null);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
