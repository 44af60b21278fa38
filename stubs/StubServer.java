package com.prividor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Loopback web server for the stand-ins of outside services: plain HTTP on port 80 and HTTPS on
 * 443 of a loopback address of its own, to which it points the host names of the JVM's hosts file
 * (a copy of stubs/hosts, see pom.xml), with a certificate made by keytool for those names, which this JVM is made to trust. Each stand-in registers the hosts it replaces;
 * other stand-ins should register here too (one server owns the ports).
 */
public final class StubServer {
  /** Answers one request for a host. */
  public interface Site {
    void handle(HttpExchange exchange, String path, byte[] body) throws Exception;
  }

  /**
   * The handlers by host and the request log live in the system properties, so the one server
   * serves the stand-ins of every Robolectric sandbox (each has its own copy of these classes).
   */
  @SuppressWarnings("unchecked")
  private static synchronized Map<String, HttpHandler> sites() throws Exception {
    Map<String, HttpHandler> sites = (Map<String, HttpHandler>) System.getProperties().get("stubs.sites");
    if (sites == null) {
      sites = new ConcurrentHashMap<>();
      System.getProperties().put("stubs.log", new CopyOnWriteArrayList<String>());
      start(sites);
      System.getProperties().put("stubs.sites", sites);
    }
    return sites;
  }

  /** The requests served so far, "host path?query", oldest first. */
  @SuppressWarnings("unchecked")
  public static List<String> log() {
    try {
      sites();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return (List<String>) System.getProperties().get("stubs.log");
  }

  /** Serves host with site from now on. */
  public static void add(String host, Site site) throws Exception {
    List<String> log = log();
    sites().put(host, exchange -> {
      try {
        byte[] body = exchange.getRequestBody().readAllBytes();
        log.add(host + " " + exchange.getRequestURI());
        site.handle(exchange, exchange.getRequestURI().getPath(), body);
      } catch (Exception e) {
        try {
          reply(exchange, 500, "text/plain", String.valueOf(e));
        } catch (Exception ignored) {
          // the client has gone
        }
      } finally {
        exchange.close();
      }
    });
  }

  private static void start(Map<String, HttpHandler> sites) throws Exception {
    HttpHandler dispatch = exchange -> {
      String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
      HttpHandler site = sites.get(host);
      if (site != null) {
        site.handle(exchange);
      } else {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
      }
    };
    // A loopback address of its own for this JVM, so that test runs of other clones on the
    // machine can hold ports 80 and 443 at the same time; the hosts file is pointed at it.
    java.util.Random random = new java.util.Random();
    HttpServer http = null;
    HttpsServer https = null;
    String address = null;
    for (int tries = 0; https == null; tries++) {
      address = "127." + (1 + random.nextInt(250)) + "." + random.nextInt(250) + "." + (1 + random.nextInt(250));
      try {
        http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
      } catch (java.net.BindException e) {
        if (http != null) {
          http.stop(0);
          http = null;
        }
        if (tries > 20) {
          throw e;
        }
      }
    }
    java.nio.file.Path hosts = java.nio.file.Path.of(System.getProperty("jdk.net.hosts.file"));
    StringBuilder names = new StringBuilder();
    for (String line : java.nio.file.Files.readAllLines(hosts)) {
      names.append(line.startsWith("#") || line.contains("localhost") ? line : line.replaceFirst("^\\S+", address)).append('\n');
    }
    java.nio.file.Files.writeString(hosts, names);
    http.createContext("/", dispatch);
    http.start();
    char[] pass = "stubpass".toCharArray();
    File store = File.createTempFile("stubs", ".p12");
    store.delete();
    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
        "-alias", "stub", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2",
        "-ext", "san=dns:www.dropbox.com,dns:api.dropboxapi.com,dns:content.dropboxapi.com,dns:api.dropbox.com,"
            + "dns:api-content.dropbox.com,"
            + "dns:readitlaterlist.com,dns:accounts.google.com",
        "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "stubpass")
        .redirectErrorStream(true).start();
    keytool.getInputStream().readAllBytes();
    if (keytool.waitFor() != 0) {
      throw new IllegalStateException("keytool failed");
    }
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(store)) {
      keys.load(in, pass);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keys, pass);
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(keys);
    SSLContext tls = SSLContext.getInstance("TLS");
    tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
    https.setHttpsConfigurator(new HttpsConfigurator(tls));
    https.createContext("/", dispatch);
    https.start();
    HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
  }

  public static void reply(HttpExchange exchange, int status, String type, Object body) throws Exception {
    byte[] bytes = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes("UTF-8");
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /** The fields of a query string or form body. */
  public static Map<String, String> form(String text) throws Exception {
    Map<String, String> fields = new LinkedHashMap<>();
    if (text != null && !text.isEmpty()) {
      for (String pair : text.split("&")) {
        int eq = pair.indexOf('=');
        fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
    }
    return fields;
  }
}
