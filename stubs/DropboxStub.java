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
 * (files/upload). Files are kept in memory per access token.
 */
public final class DropboxStub {
  private final Map<String, String> codes = new ConcurrentHashMap<>();
  private final Map<String, Map<String, byte[]>> files = new ConcurrentHashMap<>();
  private final Map<String, byte[]> links = new ConcurrentHashMap<>();

  public static DropboxStub start() throws Exception {
    DropboxStub stub = new DropboxStub();
    StubServer.add("www.dropbox.com", stub::www);
    StubServer.add("api.dropboxapi.com", stub::api);
    StubServer.add("content.dropboxapi.com", stub::api);
    return stub;
  }

  private void www(HttpExchange exchange, String path, byte[] body) throws Exception {
    if (path.equals("/oauth2/authorize")) {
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
}
