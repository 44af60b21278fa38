package unnamed;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The activity's Dropbox helper. startAuth opens Dropbox's authorisation page in the browser; the
 * page shows a code, which the user copies before coming back. finishAuth, run when the activity
 * resumes, trades the copied code for an access token and reports it through
 * onResult(token, true, null), or a failure through onResult(null, false, error). uploadFile
 * sends a stream to a path of the user's Dropbox (progress in bytes, then onFinish when the bytes
 * are sent) and hands back a shared link to the file through onMessage.
 */
public final class DropboxHelper {
    private static final String AUTHORIZE_URL = "https://www.dropbox.com/oauth2/authorize";
    private static final String TOKEN_URL = "https://api.dropboxapi.com/oauth2/token";
    private static final String UPLOAD_URL = "https://content.dropboxapi.com/2/files/upload";
    private static final String SHARE_URL = "https://api.dropboxapi.com/2/sharing/create_shared_link_with_settings";
    private StatusListener authListener;
    private String appKey;
    private String appSecret;

    public DropboxHelper() {
        super();
    }

    /**
     * Opens the authorisation page for the app key. The listener hears the outcome when the user
     * comes back.
     */
    public final void startAuth(StatusListener listener, String key, String secret) {
        this.authListener = listener;
        this.appKey = key;
        this.appSecret = secret;
        try {
            String url = AUTHORIZE_URL + "?response_type=code&client_id=" + URLEncoder.encode(key, "UTF-8");
            ActivityHolder.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            this.authListener = null;
            listener.onResult(null, false, e);
        }
    }

    /**
     * Finishes a pending authorisation with the code on the clipboard. Does nothing when none is
     * pending; a resume without a code leaves it pending.
     */
    public final void finishAuth() {
        final StatusListener listener = this.authListener;
        if (listener == null) {
            return;
        }
        final String code = AppHelper.getSavedString();
        if (code == null) {
            return;
        }
        this.authListener = null;
        new Thread(new Runnable() {
            public void run() {
                try {
                    String body = "grant_type=authorization_code&code=" + URLEncoder.encode(code.trim(), "UTF-8")
                            + "&client_id=" + URLEncoder.encode(appKey, "UTF-8")
                            + "&client_secret=" + URLEncoder.encode(appSecret, "UTF-8");
                    HttpURLConnection connection = (HttpURLConnection) new URL(TOKEN_URL).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    String reply = read(connection);
                    String token = new JSONObject(reply).getString("access_token");
                    listener.onResult(token, true, null);
                } catch (Exception e) {
                    listener.onResult(null, false, e);
                }
            }
        }).start();
    }

    /**
     * Sends length bytes of stream to remotePath in the app's folder of the token owner's Dropbox
     * ("/sandbox/x" is the app folder's x), replacing a file of that name when overwrite is set
     * and adding a numbered copy otherwise, then asks for a shared link to it. Progress is
     * reported in bytes, onFinish once the bytes are sent, the link through onMessage, a failure
     * through onError. appKey and appSecret identify the app; the token alone authorises the
     * calls. A cancelled listener stops the upload.
     */
    public final void uploadFile(StatusListener listener, String appKey, String appSecret, String token, String remotePath, InputStream stream, int length, boolean overwrite) {
        try {
            listener.onStart();
            String path = remotePath.startsWith("/sandbox/") ? remotePath.substring("/sandbox".length()) : remotePath;
            JSONObject argument = new JSONObject();
            argument.put("path", path);
            argument.put("mode", overwrite ? "overwrite" : "add");
            argument.put("autorename", !overwrite);
            HttpURLConnection connection = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(length);
            connection.setRequestProperty("Authorization", "Bearer " + token);
            connection.setRequestProperty("Dropbox-API-Arg", argument.toString());
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            byte[] buffer = new byte[4096];
            long sent = 0;
            int n;
            while (sent < length && (n = stream.read(buffer, 0, (int) Math.min(buffer.length, length - sent))) != -1) {
                if (listener.isCancelled()) {
                    connection.disconnect();
                    return;
                }
                out.write(buffer, 0, n);
                sent += n;
                listener.onProgress(sent);
            }
            out.close();
            String stored = new JSONObject(read(connection)).getString("path_display");
            listener.onFinish();

            JSONObject share = new JSONObject();
            share.put("path", stored);
            HttpURLConnection link = (HttpURLConnection) new URL(SHARE_URL).openConnection();
            link.setRequestMethod("POST");
            link.setDoOutput(true);
            link.setRequestProperty("Authorization", "Bearer " + token);
            link.setRequestProperty("Content-Type", "application/json");
            OutputStream request = link.getOutputStream();
            request.write(share.toString().getBytes("UTF-8"));
            request.close();
            listener.onMessage(new JSONObject(read(link)).getString("url"));
        } catch (Exception e) {
            listener.onError(e);
        }
    }

    /**
     * The reply body; an error status throws with Dropbox's error text.
     */
    private static String read(HttpURLConnection connection) throws Exception {
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
        }
        String text = body.toString("UTF-8");
        if (status >= 400) {
            throw new Exception(text);
        }
        return text;
    }
}
