package com.prividor;

import com.sun.net.httpserver.HttpExchange;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the Read It Later API v2 (readitlaterlist.com): add keeps the url and title sent
 * with an api key; the kept list is what the service would list for the user.
 */
public final class ReadItLaterStub {
  /** The added pages, "url title", oldest first. */
  public final List<String> list = new CopyOnWriteArrayList<>();

  public static ReadItLaterStub start() throws Exception {
    ReadItLaterStub stub = new ReadItLaterStub();
    StubServer.add("readitlaterlist.com", stub::handle);
    return stub;
  }

  private void handle(HttpExchange exchange, String path, byte[] body) throws Exception {
    Map<String, String> form = StubServer.form(new String(body, "UTF-8"));
    if (!path.equals("/v2/add")) {
      StubServer.reply(exchange, 404, "text/plain", "not found");
    } else if (form.get("apikey") == null || form.get("url") == null) {
      StubServer.reply(exchange, 400, "text/plain", "400 Bad Request");
    } else {
      list.add(form.get("url") + " " + form.get("title"));
      StubServer.reply(exchange, 200, "text/plain", "200 OK");
    }
  }
}
