package com.prividor;

import com.sun.net.httpserver.HttpExchange;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

/**
 * Stands in for Dropbox's OAuth 2 and API v2 hosts: www.dropbox.com (the authorisation page,
 * which shows a code, and the shared links, which serve the stored bytes), api.dropboxapi.com
 * (oauth2/token, sharing/create_shared_link_with_settings) and content.dropboxapi.com
 * (files/upload). Files are kept in memory per access token. Also the OAuth 1 REST API v1 the
 * app uses without its sandbox helper: api.dropbox.com/1 (oauth/request_token, oauth/access_token,
 * media) and api-content.dropbox.com/1 (files_put), signed with the app's key and secret
 * (HMAC-SHA1 or PLAINTEXT), with www.dropbox.com/1/oauth/authorize as the page that allows a
 * request token.
 */
public final class DropboxStub {
  private final Map<String, String> codes = new ConcurrentHashMap<>();
  private final Map<String, Map<String, byte[]>> files = new ConcurrentHashMap<>();
  private final Map<String, byte[]> links = new ConcurrentHashMap<>();
  /** OAuth 1 token secrets by token; request tokens the user allowed; the app's key and secret. */
  private final Map<String, String> secrets = new ConcurrentHashMap<>();
  private final Map<String, Boolean> allowed = new ConcurrentHashMap<>();
  private String appKey;
  private String appSecret;

  public static DropboxStub start() throws Exception {
    DropboxStub stub = new DropboxStub();
    StubServer.add("api.dropbox.com", stub::v1);
    StubServer.add("api-content.dropbox.com", stub::v1);
    StubServer.add("www.dropbox.com", stub::www);
    StubServer.add("api.dropboxapi.com", stub::api);
    StubServer.add("content.dropboxapi.com", stub::api);
    return stub;
  }

  /** Registers the app whose requests the v1 API accepts. */
  public void registerApp(String key, String secret) {
    appKey = key;
    appSecret = secret;
  }

  private void www(HttpExchange exchange, String path, byte[] body) throws Exception {
    if (path.equals("/1/oauth/authorize") && secrets.containsKey(String.valueOf(
        StubServer.form(exchange.getRequestURI().getRawQuery()).get("oauth_token")))) {
      allowed.put(StubServer.form(exchange.getRequestURI().getRawQuery()).get("oauth_token"), true);
      StubServer.reply(exchange, 200, "text/plain", "Allowed");
    } else if (path.equals("/oauth2/authorize")) {
      String client = StubServer.form(exchange.getRequestURI().getRawQuery()).get("client_id");
      String code = UUID.randomUUID().toString().substring(0, 8);
      codes.put(code, client);
      StubServer.reply(exchange, 200, "text/plain", code);
    } else if (links.containsKey(path)) {
      StubServer.reply(exchange, 200, "application/octet-stream", links.get(path));
    } else {
      StubServer.reply(exchange, 404, "text/plain", "not found");
    }
  }

  private void api(HttpExchange exchange, String path, byte[] body) throws Exception {
    if (path.equals("/oauth2/token")) {
      Map<String, String> form = StubServer.form(new String(body, "UTF-8"));
      String client = codes.remove(String.valueOf(form.get("code")));
      if (client == null || !client.equals(form.get("client_id"))) {
        StubServer.reply(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
        return;
      }
      String token = UUID.randomUUID().toString();
      files.put(token, new ConcurrentHashMap<>());
      StubServer.reply(exchange, 200, "application/json",
          new JSONObject().put("access_token", token).put("token_type", "bearer").toString());
      return;
    }
    String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
    Map<String, byte[]> store = files.get(auth.replaceFirst("^Bearer ", ""));
    if (store == null) {
      StubServer.reply(exchange, 401, "application/json", "{\"error_summary\":\"invalid_access_token/\"}");
    } else if (path.equals("/2/files/upload")) {
      JSONObject arg = new JSONObject(exchange.getRequestHeaders().getFirst("Dropbox-API-Arg"));
      String name = arg.getString("path");
      for (int n = 1; store.containsKey(name) && !"overwrite".equals(arg.optString("mode")); n++) {
        if (!arg.optBoolean("autorename")) {
          StubServer.reply(exchange, 409, "application/json", "{\"error_summary\":\"path/conflict/file/\"}");
          return;
        }
        name = arg.getString("path").replaceFirst("(\\.[^./]*)?$", " (" + n + ")$1");
      }
      store.put(name, body);
      StubServer.reply(exchange, 200, "application/json", new JSONObject().put("path_display", name)
          .put("name", name.substring(name.lastIndexOf('/') + 1)).put("size", body.length).toString());
    } else if (path.equals("/2/sharing/create_shared_link_with_settings")) {
      String name = new JSONObject(new String(body, "UTF-8")).getString("path");
      if (!store.containsKey(name)) {
        StubServer.reply(exchange, 409, "application/json", "{\"error_summary\":\"path/not_found/\"}");
        return;
      }
      String link = "/s/" + UUID.randomUUID().toString().substring(0, 12) + name.substring(name.lastIndexOf('/'));
      links.put(link, store.get(name));
      StubServer.reply(exchange, 200, "application/json",
          new JSONObject().put("url", "https://www.dropbox.com" + link).put("path_lower", name.toLowerCase()).toString());
    } else {
      StubServer.reply(exchange, 404, "text/plain", "not found");
    }
  }

  private void v1(HttpExchange exchange, String path, byte[] body) throws Exception {
    Map<String, String> oauth = StubServer.form(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"))
        .replaceFirst("^OAuth ", "").replaceAll("\"", "").replaceAll(",\\s*", "&"));
    String token = oauth.get("oauth_token");
    if (!signed(exchange, oauth, body, token == null ? "" : secrets.get(token))) {
      StubServer.reply(exchange, 401, "application/json", "{\"error\":\"Invalid signature.\"}");
    } else if (path.equals("/1/oauth/request_token") || path.equals("/1/oauth/access_token")) {
      boolean access = path.endsWith("access_token");
      if (access && (token == null || allowed.remove(token) == null)) {
        StubServer.reply(exchange, 401, "application/json", "{\"error\":\"Request token not authorized.\"}");
        return;
      }
      String next = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
      String secret = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
      secrets.put(next, secret);
      if (access) {
        files.put(next, new ConcurrentHashMap<>());
      }
      StubServer.reply(exchange, 200, "text/plain", "oauth_token_secret=" + secret + "&oauth_token=" + next);
    } else if (token == null || !files.containsKey(token)) {
      StubServer.reply(exchange, 401, "application/json", "{\"error\":\"Unauthorized\"}");
    } else if (path.startsWith("/1/files_put/sandbox/")) {
      String name = path.substring("/1/files_put/sandbox".length());
      files.get(token).put(name, body);
      StubServer.reply(exchange, 200, "application/json", new JSONObject().put("path", name)
          .put("bytes", body.length).put("root", "app_folder").toString());
    } else if (path.startsWith("/1/media/sandbox/") && files.get(token).containsKey(path.substring("/1/media/sandbox".length()))) {
      String name = path.substring("/1/media/sandbox".length());
      String link = "/s/" + UUID.randomUUID().toString().substring(0, 12) + name.substring(name.lastIndexOf('/'));
      links.put(link, files.get(token).get(name));
      StubServer.reply(exchange, 200, "application/json", new JSONObject().put("url", "https://www.dropbox.com" + link)
          .put("expires", "Fri, 16 Sep 2050 18:00:00 +0000").toString());
    } else {
      StubServer.reply(exchange, 404, "application/json", "{\"error\":\"Path not found\"}");
    }
  }

  /** Whether the OAuth 1 signature is the app's over this request (RFC 5849 base string). */
  private boolean signed(HttpExchange exchange, Map<String, String> oauth, byte[] body, String tokenSecret) throws Exception {
    if (appKey == null || !appKey.equals(oauth.get("oauth_consumer_key")) || tokenSecret == null) {
      return false;
    }
    String key = enc(appSecret) + "&" + enc(tokenSecret);
    if ("PLAINTEXT".equals(oauth.get("oauth_signature_method"))) {
      return key.equals(oauth.get("oauth_signature"));
    }
    java.util.TreeMap<String, String> params = new java.util.TreeMap<>(oauth);
    params.remove("oauth_signature");
    params.putAll(StubServer.form(exchange.getRequestURI().getRawQuery()));
    String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
    if (type.startsWith("application/x-www-form-urlencoded")) {
      params.putAll(StubServer.form(new String(body, "UTF-8")));
    }
    StringBuilder text = new StringBuilder();
    for (Map.Entry<String, String> e : params.entrySet()) {
      text.append(text.length() == 0 ? "" : "&").append(enc(e.getKey())).append('=').append(enc(e.getValue()));
    }
    String base = exchange.getRequestMethod() + "&" + enc((exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://")
        + exchange.getRequestHeaders().getFirst("Host").replaceFirst(":(80|443)$", "") + exchange.getRequestURI().getRawPath()) + "&" + enc(text.toString());
    javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
    mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
    return java.util.Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes("UTF-8"))).equals(oauth.get("oauth_signature"));
  }

  private static String enc(String text) throws Exception {
    return java.net.URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
  }
}
