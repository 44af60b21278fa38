/*
 * Holds one place: optional latitude and longitude, a label, and a free-text details string that
 * also serves as an address. fromArray builds one from a positional record. It takes the label
 * from the first filled slot of 12, 11 and 14, or "?" when none is filled, and joins slots 22, 23,
 * 25 and 26 with commas. Coordinates are never read from the record and come only through the
 * setters. The has methods and toString all read the same four fields.
 */
package unnamed;

public final class Location2 {

    private Double latitude;
    private Double longitude;
    private String details;
    private String label;

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final String getDetails() {
        return details;
    }

    public final void setDetails(String details) {
        this.details = details;
    }

    /** The address text (getDetails), as the settings page's address field edits it. */
    public final String getServerAddress() {
        return this.getDetails();
    }

    public final void setServerAddress(String address) {
        this.setDetails(address);
    }

    public final boolean hasDetails() {
        // True only for non-null text that StringUtil.isBlank rejects; the null test comes first
        // so isBlank never sees null.
        return (details != null && !StringUtil.isBlank(details));
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * The array needs at least 27 slots, and the slots used must hold Strings. Example: slot 22
     * "A", 23 empty, 25 "B", 26 empty gives "A,B,", since a comma follows each filled slot among
     * the first three. With all four empty, details is "" and hasDetails is false.
     */
    public final static Location2 fromArray(Object[] geoloc) {
        Location2 result = new Location2();
        String label = null;
        if (geoloc[12] != null) {
            label = (String) geoloc[12];
        } else if (geoloc[11] != null) {
            label = (String) geoloc[11];
        } else if (geoloc[14] != null) {
            label = (String) geoloc[14];
        } else {
            label = "?";
        }
        String details = "";
        if (geoloc[22] != null) {
            details += (String) geoloc[22];
            details += ",";
        }
        if (geoloc[23] != null) {
            details += (String) geoloc[23];
            details += ",";
        }
        if (geoloc[25] != null) {
            details += (String) geoloc[25];
            details += ",";
        }
        if (geoloc[26] != null) {
            details += (String) geoloc[26];
        }
        result.setLabel((label == null ? "?" : label));
        result.setDetails(details);
        return result;
    }

    public final Double getLatitude() {
        return latitude;
    }

    public final Double getLongitude() {
        return longitude;
    }

    public final boolean hasCoordinates() {
        return (latitude != null && longitude != null);
    }

    public final boolean hasAnyData() {
        return (hasDetails() || (longitude != null && latitude != null));
    }

    @Override
    public final String toString() {
        // Example: details "Main St" with latitude 1.5 and longitude 2.0 gives "Main St
        // [1.5,2.0]"; with no details and a coordinate missing, the result is "?".
        String result = "";
        if (details != null) {
            result += details;
        }
        if (hasCoordinates()) {
            result += " [" + latitude + "," + longitude + "]";
        }
        if (result.length() == 0) {
            result = "?";
        }
        return result;
    }
}
