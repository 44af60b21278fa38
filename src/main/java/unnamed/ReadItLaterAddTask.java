package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Adds a link to the user's Read-It-Later list through the service's add call. The request runs
 * on its own thread; a failure is shown to the user.
 */
public final class ReadItLaterAddTask extends Task
{
    private static final String ADD_URL = "https://readitlaterlist.com/v2/add";
    private static final String API_KEY = "YOUR_READITLATER_API_KEY";

    private String url;
    private String title;

    public ReadItLaterAddTask()
    {
        super((short) -1, false);
    }

    /**
     * Adds url with title. Without url the first http or https link in text is added, and text
     * becomes the title when none is given. Nothing is sent when no link is found.
     */
    public final void addLink(String url, String text, String title)
    {
        if (url == null && text != null) {
            url = findLink(text);
        }
        if (url == null) {
            AlertDialog.showError(new Exception("No link"), null);
            return;
        }
        this.url = url;
        this.title = title != null ? title : text;
        start(null, false);
    }

    private static String findLink(String text)
    {
        int start = text.indexOf("http://");
        int secure = text.indexOf("https://");
        if (start == -1 || (secure != -1 && secure < start)) {
            start = secure;
        }
        if (start == -1) {
            return null;
        }
        int end = start;
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        return text.substring(start, end);
    }

    @Override
    protected final void onExecute()
    {
        try {
            StringBuffer body = new StringBuffer();
            body.append("apikey=").append(URLEncoder.encode(API_KEY, "UTF-8"));
            body.append("&url=").append(URLEncoder.encode(url, "UTF-8"));
            if (title != null) {
                body.append("&title=").append(URLEncoder.encode(title, "UTF-8"));
            }
            byte[] data = body.toString().getBytes("UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(ADD_URL).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("User-Agent", MidletApp.getInstance().getUserAgent());
                OutputStream out = connection.getOutputStream();
                out.write(data);
                out.close();
                int code = connection.getResponseCode();
                if (code != 200) {
                    throw new Exception("HTTP [" + HttpRequest.getErrorMessage(code) + "] " + AppHelper.readText(connection.getErrorStream()));
                }
                AppHelper.readText(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            AlertDialog.showError(e, null);
        }
    }
}
