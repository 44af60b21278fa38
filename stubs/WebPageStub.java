package com.prividor;

import com.sun.net.httpserver.HttpExchange;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for an outside web site (pics.example.net) that a chat message links to: serves the
 * files put into it by path with their content type, 404 for any other path.
 */
public final class WebPageStub {
  private final Map<String, Object[]> files = new ConcurrentHashMap<>();

  public static WebPageStub start() throws Exception {
    WebPageStub stub = new WebPageStub();
    StubServer.add("pics.example.net", stub::handle);
    return stub;
  }

  /** Serves data as type under path from now on. */
  public void put(String path, String type, byte[] data) {
    files.put(path, new Object[] {type, data});
  }

  private void handle(HttpExchange exchange, String path, byte[] body) throws Exception {
    Object[] file = files.get(path);
    if (file == null) {
      StubServer.reply(exchange, 404, "text/plain", "not found");
    } else {
      StubServer.reply(exchange, 200, (String) file[0], file[1]);
    }
  }
}
