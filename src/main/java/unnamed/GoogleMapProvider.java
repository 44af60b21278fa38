/*
 * Builds request URLs for a static map image and for address geocoding, and interprets the
 * replies. The constructor fills the inherited map-type and format option lists. Each entry holds
 * a label at index 0 and the request value at index 2, which buildMapUrl later reads back through
 * getMapType and getFormat. Every piece of text placed in a URL passes through urlEncode. A reply
 * whose content type mentions json is searched for a result with a geometry, and parseResponse
 * passes its coordinates to the screen listener or the picker; any other reply goes to the screen
 * listener as map image data.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GoogleMapProvider extends MapProvider {
    /**
     * Fallback receiver of geocoded coordinates in parseResponse, used only when the inherited
     * screen listener is null.
     */
    private LocationPicker locationListener;

    public GoogleMapProvider(LocationEditorScreen l, LocationPicker locationListener) {
        // Passes ZERO (unboxed to type 0), a zoom range of 1 to 20, and true for bounds, location
        // and route support; the base constructor sets both the current and the default zoom to
        // 12.
        super(MapProvider.ZERO, l, new LongRange(1L, 20L), 12, MapConfig.mapNames[0],
                MapConfig.mapNames[5], true, true, true);
        // Order matters: the stored config index picks an entry by position, so index 0, the
        // default, selects roadmap.
        OptionList maptypes = new OptionList();
        maptypes.add(new Object[]{ResourceManager.lookupString((short) 5012), null,
                        "roadmap"});
        maptypes.add(new Object[]{ResourceManager.lookupString((short) 5014),
                        null, "satellite"});
        maptypes.add(new Object[]{ResourceManager.lookupString((short) 5013),
                        null, "terrain"});
        maptypes.add(new Object[]{ResourceManager.lookupString((short) 5015),
                        null, "hybrid"});
        super.setMapTypes(maptypes);

        // Index 0, the default, selects png8; the labels are only shown, while the value at index
        // 2 goes into the format parameter.
        OptionList formats = new OptionList();
        formats.add(new Object[]{"png 8 bits (++)", null, "png8"});
        formats.add(new Object[]{"png 32 bits (+++)", null, "png32"});
        formats.add(new Object[]{"gif (+++)", null, "gif"});
        formats.add(new Object[]{"jpg (+)", null, "jpg"});
        formats.add(new Object[]{"jpg-baseline (+)", null, "jpg-baseline"});
        super.setFormats(formats);
        this.locationListener = locationListener;
    }

    /**
     * Percent-encodes the modified UTF-8 bytes produced by writeUTF, keeping only letters, digits,
     * hyphen, underscore, period and tilde. Example: "a b,é" becomes "a%20b%2C%C3%A9".
     */
    private static String urlEncode(String text) {
        StringBuffer ret = new StringBuffer();
        byte[] bytes = null;
        DataOutputStream dos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeUTF(text);
            bytes = baos.toByteArray();
        } catch (IOException ignored) {
        } finally {
            // Closing is best effort; the bytes were already copied out by toByteArray, so a
            // failure here changes nothing.
            try {
                if (dos != null) dos.close();
                if (baos != null) baos.close();
            } catch (Exception ignored) {
            }
        }
        // the first two bytes written by writeUTF hold the length
        for (int i = 2; i < bytes.length; i++) {
            byte b = bytes[i];
            // A negative byte, as in every byte of a multi-byte character, is never found by
            // indexOf, so it is always escaped.
            if ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.~".indexOf(b) >= 0) {
                ret.append((char) b);
            } else {
                // Masking after the shift recovers the high nibble of a negative byte: 0xC3 is
                // -61, -61 >> 4 is -4, and -4 & 0xf is 12, giving "C".
                ret.append('%').append(HEX_DIGITS[b >> 4 & 0xf]).append(HEX_DIGITS[b & 0xf]);
            }
        }
        return ret.toString();
    }

    @Override
    public final String getMimeType() {
        // Matches by substring, so png8 and png32 both give image/png and jpg-baseline gives
        // image/jpeg; a format containing none of the substrings yields null.
        String format = super.getFormat();
        String mime = null;
        if (format.indexOf("png") != -1) {
            mime = "image/png";
        } else if (format.indexOf("jpeg") != -1 || format.indexOf("jpg") != -1) {
            mime = "image/jpeg";
        } else if (format.indexOf("gif") != -1) {
            mime = "image/gif";
        }
        return mime;
    }

    @Override
    public final String getErrorMessage(int code) {
        // Codes that are not listed keep resource 5031. Example: 602 returns "[602]" followed
        // directly by the text of resource 5026, with no space.
        int id = 5031;
        switch (code) {
            case 400:
                id = 5023;
                break;
            case 500:
                id = 5024;
                break;
            case 601:
                id = 5025;
                break;
            case 602:
                id = 5026;
                break;
            case 603:
                id = 5027;
                break;
            case 604:
                id = 5028;
                break;
            case 610:
                id = 5029;
                break;
            case 620:
                id = 5030;
                break;
        }
        return "[" + code + "]" + ResourceManager.lookupString((short) id);
    }

    @Override
    public final String buildMapUrl(int width, int height, short originType, double originLat, double originLon, String originAddress,
                                    String originLabel, short destinationType, double destinationLat, double destinationLon,
                                    String destinationAddress, String destinationLabel) {

        // Parameters are appended in a fixed order: center, markers, format, zoom, size, sensor,
        // maptype and, for some map types, mobile.
        String url = "http://maps.google.com/maps/api/staticmap?";
        String center = null;

        // Type 0 means coordinates and any other type uses the address text. Example: 48.5 and
        // 2.25 give the center "48.5,2.25", sent as "48.5%2C2.25".
        if (originType == 0) {
            center = "" + originLat + "," + originLon;
        } else {
            center = originAddress;
        }

        url = url + "center=" + urlEncode(center);

        if (super.isMarkersEnabled()) {
            url = url + "&markers=";

            // Only the first character of the label is used, upper-cased and appended as is, so
            // the origin label must be non-null and non-empty here; the red marker is placed on
            // the same text as the center.
            url = url + urlEncode("size:mid|color:red|label:") + originLabel.toUpperCase().charAt(0) +
                    urlEncode("|") + urlEncode(center);

            if (destinationLabel != null) {

                // center is reused for the destination point, chosen the same way as for the
                // origin, and drawn as a blue marker.
                if (destinationType == 0) {
                    center = "" + destinationLat + "," + destinationLon;
                } else {
                    center = destinationAddress;
                }

                url = url + "&markers=";
                url = url + urlEncode("size:mid|color:blue|label:") +
                        destinationLabel.toUpperCase().charAt(0) + urlEncode("|") + urlEncode(center);

            }
        }
        url = url + "&format=" + super.getFormat();

        // Zoom is sent only when there is no destination label, that is, for a single-point map.
        if (destinationLabel == null) {
            url = url + "&zoom=" + super.getZoom();
        }
        url = url + "&size=" + width + "x" + height;
        // isSensor always returns false, so this always appends sensor=false.
        url = url + "&sensor=" + super.isSensor();
        url = url + "&maptype=" + super.getMapType();

        //we test if we are downloading mobile tiles or not
        if (!super.getMapType().equals("terrain")
                && !super.getMapType().equals("hybrid")) {
            url = url + "&mobile=true";
        }

        return url;
    }

    @Override
    public final String buildGeocodeUrl(String address) {
        // The address is percent-encoded; sensor is fixed to false here rather than read from
        // isSensor.
        return "http://maps.googleapis.com/maps/api/geocode/json?address=" + urlEncode(address) +
                "&sensor=false";
    }

    /**
     * A JSON content type is read as a geocode reply and the first result object having "geometry"
     * is used; a reply without one raises resource string 5046. Coordinates go to the screen
     * listener, or to the picker when no screen is set. Any
     * other or null type is saved as a map image through the screen listener, which must then be
     * set. Always returns null.
     */
    @Override
    public final String parseResponse(String urlString, byte[] response, String responseContentType, Task task) {
        if (responseContentType != null && responseContentType.indexOf("json") != -1) {
            String responseStr = new String(response);
            JsonObject jo = new JsonObject(responseStr);
            JsonArray results = jo.getArray("results");
            JsonObject geometry = null;
            JsonObject location = null;
            // Entries that are not JSON objects are skipped, and the first object with a geometry
            // decides even if later entries also have one.
            for (int i = 0; i < results.size(); i++) {
                if (!(results.get(i) instanceof JsonArray) && results.get(i) instanceof JsonObject) {
                    JsonObject current = (JsonObject) results.get(i);
                    geometry = current.optObject("geometry");
                    if (geometry != null) {
                        location = geometry.getObject("location");
                        break;
                    }
                }
            }
            if (location == null) {
                // An address the geocoder doesn't know (ZERO_RESULTS) is reported as handleResponse
                // does.
                throw GoogleMapProvider.<RuntimeException>sneakyThrow(
                        new Exception(ResourceManager.lookupString((short) 5046)));
            }
            if (location != null) {
                // The values are parsed with Double.parseDouble, which throws
                // NumberFormatException on non-numeric text.
                String lat = location.getString("lat");
                String lon = location.getString("lng");
                double latitude = Double.parseDouble(lat);
                double longitude = Double.parseDouble(lon);
                // The screen listener takes precedence; if both it and locationListener are null,
                // the coordinates are dropped and null is still returned.
                if (super.getListener() != null) {
                    super.getListener().setCoordinates(latitude, longitude);
                    return null;
                } else if (locationListener != null) {
                    locationListener.selectPosition(latitude, longitude);
                    return null;
                }
            }
            return null;
        } else {
            super.getListener().saveMap(urlString, response, responseContentType, task);
        }
        return null;
    }

    @Override
    public final String buildGeoUri(short originType, double latitude, double longitude, String address) {
        // In the coordinate case, the coordinates appear both as the point and as the query,
        // followed by the current zoom. Example: 48.5 and 2.25 at zoom 12 give
        // "geo:48.5,2.25?q=48.5,2.25&z=12"; any other type gives "geo:0,0?q=" followed by the
        // address as given.
        if (originType == 0) {
            return "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "&z=" + super.getZoom();
        }
        return "geo:0,0?q=" + address;
    }

    @Override
    public final void handleResponse(String urlString, byte[] response, String responseContentType, Task task) {
        // Runs the same result search as parseResponse but only checks that a location exists: a
        // found location is not passed on, while a missing one raises resource string 5046
        // unchecked. Non-JSON replies go to saveMap on the screen listener, which must be set.
        if (responseContentType != null && responseContentType.indexOf("json") != -1) {
            String responseStr = new String(response);
            JsonObject jo = new JsonObject(responseStr);
            JsonArray results = jo.getArray("results");
            JsonObject geometry = null;
            JsonObject location = null;
            for (int i = 0; i < results.size(); i++) {
                if (!(results.get(i) instanceof JsonArray) && results.get(i) instanceof JsonObject) {
                    JsonObject current = (JsonObject) results.get(i);
                    geometry = current.optObject("geometry");
                    if (geometry != null) {
                        location = geometry.getObject("location");
                        break;
                    }
                }
            }
            if (location == null) {
                throw GoogleMapProvider.<RuntimeException>sneakyThrow(
                        new Exception(ResourceManager.lookupString((short) 5046)));
            }
        } else {
            super.getListener().saveMap(urlString, response, responseContentType, task);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers fix T as RuntimeException, so the compiler requires no throws clause. The cast
        // is erased at runtime, so the original checked Exception propagates unchanged. The
        // declared return type lets callers write throw, so the compiler treats the branch as
        // ending there.
        throw (T) thrown;
    }
}
