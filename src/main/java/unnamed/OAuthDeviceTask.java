package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * OAuth 2 device login for an account. Stage 0 asks the provider for a device code, a user code
 * and the page where the user enters it; stage 1 asks whether the user has granted access and,
 * once granted, has the account store the tokens (slot 40 the access token, 41 the refresh
 * token, 42 the expiry). Each stage runs on its own thread and reports back to the
 * screen with event 1.
 */
public final class OAuthDeviceTask extends Task
{
    private static final String CODE_URL = "https://accounts.google.com/o/oauth2/device/code";
    static final String TOKEN_URL = "https://accounts.google.com/o/oauth2/token";
    private static final String SCOPE = "https://www.googleapis.com/auth/googletalk";
    static final String CLIENT_ID = "YOUR_OAUTH_CLIENT_ID";
    static final String CLIENT_SECRET = "YOUR_OAUTH_CLIENT_SECRET";

    private GameRoot account;
    private EventHandler screen;
    private int stage;
    private int status;
    private String deviceCode;
    private String userCode;
    private String verificationUrl;

    public OAuthDeviceTask(GameRoot account, EventHandler screen, Task owner)
    {
        super((short) -1, false);
        this.account = account;
        this.screen = screen;
    }

    /**
     * Starts stage 0 (device code) or stage 1 (token).
     */
    public final void runStage(int stage)
    {
        this.stage = stage;
        start(null, false);
    }

    @Override
    protected final void onExecute()
    {
        try {
            if (stage == 0) {
                JsonObject reply = post(CODE_URL, "client_id=" + enc(CLIENT_ID) + "&scope=" + enc(SCOPE));
                deviceCode = reply.getString("device_code");
                userCode = reply.getString("user_code");
                verificationUrl = reply.optString("verification_url");
                status = 0;
            } else {
                JsonObject reply = post(TOKEN_URL, "client_id=" + enc(CLIENT_ID) + "&client_secret=" + enc(CLIENT_SECRET) + "&code="
                        + enc(deviceCode) + "&grant_type=" + enc("http://oauth.net/grant_type/device/1.0"));
                String accessToken = reply.optString("access_token");
                if (accessToken == null) {
                    // access_denied, expired_token: the code is dead, the user asks for a new one
                    if (!"authorization_pending".equals(reply.optString("error"))) {
                        throw new Exception(ResourceManager.lookupString((short) 12426) + ": [" + reply.optString("error") + "]");
                    }
                    // authorization_pending: the user has not entered the code yet, so the screen
                    // keeps showing it (this task has no user code of its own to report)
                    status = 0;
                    return;
                } else {
                    // The account keeps and saves them (GameRoot.storeToken; the expiry in seconds)
                    String expires = reply.optString("expires_in");
                    account.storeToken(null, accessToken, reply.optString("refresh_token"), expires != null ? Integer.valueOf(expires) : null, null);
                    status = 1;
                }
            }
            MidletApp.postEvent(new PendingEvent(screen, (short) 1, new Object[] { this }));
        } catch (Exception e) {
            AlertDialog.showError(e, null);
        }
    }

    private static String enc(String value) throws java.io.IOException
    {
        return URLEncoder.encode(value, "UTF-8");
    }

    // POSTs a form and parses the JSON reply; error replies that carry JSON are returned too
    private static JsonObject post(String url, String form) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = AppHelper.readText(in);
            if (code >= 400 && !text.trim().startsWith("{")) {
                throw new Exception("HTTP [" + HttpRequest.getErrorMessage(code) + "]");
            }
            return new JsonObject(text);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * 0 while the user code is to be shown (after stage 0, or while access is still pending),
     * 1 once access has been granted.
     */
    public final int getStatus()
    {
        return status;
    }

    public final String getDeviceCode()
    {
        return deviceCode;
    }

    public final void setDeviceCode(String deviceCode)
    {
        this.deviceCode = deviceCode;
    }

    public final String getUserCode()
    {
        return userCode;
    }

    /**
     * Null until stage 0 has succeeded.
     */
    public final String getVerificationUrl()
    {
        return verificationUrl;
    }
}
