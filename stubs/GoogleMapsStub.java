package com.prividor;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for Google's Static Maps API (maps.google.com/maps/api/staticmap: a PNG of the
 * requested size, a plain land colour with a red dot at the centre) and its Geocoding API
 * (maps.googleapis.com/maps/api/geocode/json: the places of a table the test gives, in Google's
 * reply shape; ZERO_RESULTS for any other address).
 */
public final class GoogleMapsStub {
  private final Map<String, double[]> places;

  private GoogleMapsStub(Map<String, double[]> places) {
    this.places = places;
  }

  /** Serves both hosts with the given address table (address to {lat, lng}). */
  public static void start(Map<String, double[]> places) throws Exception {
    GoogleMapsStub stub = new GoogleMapsStub(places);
    StubServer.add("maps.google.com", stub::staticMap);
    StubServer.add("maps.googleapis.com", stub::geocode);
  }

  private void geocode(HttpExchange exchange, String path, byte[] body) throws Exception {
    String address = StubServer.form(exchange.getRequestURI().getRawQuery()).get("address");
    double[] place = address == null ? null : places.get(address);
    String reply = place == null ? "{\"results\":[],\"status\":\"ZERO_RESULTS\"}"
        : String.format(Locale.ROOT, "{\"results\":[{\"formatted_address\":\"%s\",\"geometry\":"
            + "{\"location\":{\"lat\":%s,\"lng\":%s},\"location_type\":\"ROOFTOP\"}}],\"status\":\"OK\"}",
            address.replace("\"", "\\\""), place[0], place[1]);
    StubServer.reply(exchange, 200, "application/json; charset=UTF-8", reply);
  }

  private void staticMap(HttpExchange exchange, String path, byte[] body) throws Exception {
    Map<String, String> q = StubServer.form(exchange.getRequestURI().getRawQuery());
    String[] size = q.getOrDefault("size", "").split("x");
    if (!path.equals("/maps/api/staticmap") || size.length != 2 || q.get("center") == null) {
      StubServer.reply(exchange, 400, "text/plain", "bad request");
      return;
    }
    int w = Math.min(Integer.parseInt(size[0]), 640);
    int h = Math.min(Integer.parseInt(size[1]), 640);
    StubServer.reply(exchange, 200, "image/png", png(w, h));
  }

  /** A w x h RGB PNG: land colour with a red dot in the centre. */
  static byte[] png(int w, int h) throws Exception {
    ByteArrayOutputStream raw = new ByteArrayOutputStream();
    try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
      for (int y = 0; y < h; y++) {
        z.write(0);
        for (int x = 0; x < w; x++) {
          int dx = x - w / 2;
          int dy = y - h / 2;
          boolean dot = dx * dx + dy * dy < 36;
          z.write(dot ? 0xd0 : 0xe8);
          z.write(dot ? 0x20 : 0xe4);
          z.write(dot ? 0x20 : 0xd8);
        }
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    DataOutputStream data = new DataOutputStream(out);
    data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
    ByteArrayOutputStream header = new ByteArrayOutputStream();
    DataOutputStream hd = new DataOutputStream(header);
    hd.writeInt(w);
    hd.writeInt(h);
    hd.write(new byte[] {8, 2, 0, 0, 0});
    chunk(data, "IHDR", header.toByteArray());
    chunk(data, "IDAT", raw.toByteArray());
    chunk(data, "IEND", new byte[0]);
    return out.toByteArray();
  }

  private static void chunk(DataOutputStream out, String type, byte[] data) throws Exception {
    CRC32 crc = new CRC32();
    crc.update(type.getBytes("US-ASCII"));
    crc.update(data);
    out.writeInt(data.length);
    out.writeBytes(type);
    out.write(data);
    out.writeInt((int) crc.getValue());
  }
}
