package com.prividor;

import com.sun.net.httpserver.HttpExchange;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

/**
 * Stands in for Google's OAuth 2 device login (accounts.google.com): device/code hands out a
 * device code and a user code, the page /device grants the user code entered there (or denies it
 * with deny=1), and token answers authorization_pending until then and the tokens after;
 * access_denied for a denied code and expired_token once its 1800 s are over.
 */
public final class DeviceLoginStub {
  private final Map<String, String> userCodes = new ConcurrentHashMap<>();
  private final Map<String, Boolean> granted = new ConcurrentHashMap<>();
  private final Map<String, Long> expires = new ConcurrentHashMap<>();

  public static DeviceLoginStub start() throws Exception {
    DeviceLoginStub stub = new DeviceLoginStub();
    StubServer.add("accounts.google.com", stub::handle);
    return stub;
  }

  private void handle(HttpExchange exchange, String path, byte[] body) throws Exception {
    Map<String, String> form = StubServer.form(new String(body, "UTF-8"));
    form.putAll(StubServer.form(exchange.getRequestURI().getRawQuery()));
    if (path.equals("/o/oauth2/device/code") && form.get("client_id") != null) {
      String device = UUID.randomUUID().toString();
      String user = device.substring(0, 8).toUpperCase();
      userCodes.put(user, device);
      granted.put(device, false);
      expires.put(device, System.currentTimeMillis() + 1800 * 1000L);
      StubServer.reply(exchange, 200, "application/json", new JSONObject().put("device_code", device)
          .put("user_code", user).put("verification_url", "https://accounts.google.com/device")
          .put("expires_in", 1800).put("interval", 5).toString());
    } else if (path.equals("/device") && form.get("deny") != null && userCodes.containsKey(form.get("user_code"))) {
      granted.remove(userCodes.remove(form.get("user_code")));
      StubServer.reply(exchange, 200, "text/plain", "Access denied");
    } else if (path.equals("/device") && userCodes.containsKey(form.get("user_code"))) {
      granted.put(userCodes.remove(form.get("user_code")), true);
      StubServer.reply(exchange, 200, "text/plain", "Access granted");
    } else if (path.equals("/o/oauth2/token") && expires.containsKey(String.valueOf(form.get("code")))
        && !granted.containsKey(form.get("code"))) {
      StubServer.reply(exchange, 403, "application/json", "{\"error\":\"access_denied\"}");
    } else if (path.equals("/o/oauth2/token") && granted.containsKey(String.valueOf(form.get("code")))) {
      if (expires.get(form.get("code")) < System.currentTimeMillis()) {
        StubServer.reply(exchange, 400, "application/json", "{\"error\":\"expired_token\"}");
      } else if (!granted.get(form.get("code"))) {
        StubServer.reply(exchange, 400, "application/json", "{\"error\":\"authorization_pending\"}");
      } else {
        StubServer.reply(exchange, 200, "application/json", new JSONObject()
            .put("access_token", UUID.randomUUID().toString()).put("refresh_token", UUID.randomUUID().toString())
            .put("expires_in", 3600).put("token_type", "Bearer").toString());
      }
    } else {
      StubServer.reply(exchange, 400, "application/json", "{\"error\":\"invalid_request\"}");
    }
  }
}
