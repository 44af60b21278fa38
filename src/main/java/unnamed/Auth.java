package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

/**
 * Keeps an account's OAuth access token usable. The account's settings hold the access token in
 * slot 40, the refresh token in slot 41 and the access token's expiry in slot 42; OAuthDeviceTask
 * fills them when the user grants access.
 */
public final class Auth {

    /**
     * A token this close to its expiry, in milliseconds, is refreshed before use.
     */
    private static final long MARGIN = 60000L;

    private Auth() {
    }

    /**
     * With refresh false, says whether the access token must be refreshed: it has expired (or
     * is about to) and a refresh token is at hand. With refresh true, asks the provider for a
     * new access token with the refresh token and stores it and its expiry in config; returns
     * true when a new token was stored. A refused refresh throws AuthException.
     */
    public static boolean refreshToken(Account account, String refreshToken, DateTime expiry, Object[] config, boolean refresh) {
        if (refreshToken == null) {
            return false;
        }
        if (!refresh) {
            return expiry == null || expiry.getMillis() - MARGIN <= System.currentTimeMillis();
        }
        try {
            String form = "client_id=" + URLEncoder.encode(OAuthDeviceTask.CLIENT_ID, "UTF-8")
                    + "&client_secret=" + URLEncoder.encode(OAuthDeviceTask.CLIENT_SECRET, "UTF-8")
                    + "&refresh_token=" + URLEncoder.encode(refreshToken, "UTF-8")
                    + "&grant_type=refresh_token";
            HttpConnection2 connection = (HttpConnection2) RequestFactory.create(OAuthDeviceTask.TOKEN_URL, RequestFactory.READ_WRITE, true);
            try {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
                JsonObject reply = new JsonObject(AppHelper.readText(connection.getInputStream()));
                String accessToken = reply.optString("access_token");
                if (accessToken == null) {
                    String error = reply.optString("error");
                    throw new AuthException(ResourceManager.lookupString((short) 12187) + (error != null ? ":" + error : ""));
                }
                config[40] = accessToken;
                String expires = reply.optString("expires_in");
                if (expires != null) {
                    config[42] = new DateTime(System.currentTimeMillis() + Long.parseLong(expires) * 1000L);
                }
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (AuthException e) {
            throw e;
        } catch (Exception e) {
            throw new AuthException(ResourceManager.lookupString((short) 12187) + ":" + e.getMessage());
        }
    }
}
