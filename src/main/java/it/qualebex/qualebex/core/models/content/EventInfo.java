package it.qualebex.qualebex.core.models.content;

import org.json.JSONObject;

/**
 * When and where an event takes place, as the item JSON gives it (start and end in epoch seconds,
 * 0 when missing; lat and lon NaN when missing).
 */
public class EventInfo {

    /**
     * What a tap on an event row opens: the calendar with the event filled in, or the map at its
     * place.
     */
    public enum Target {
        CALENDAR,
        MAP
    }

    private final String title;
    private final String place;
    private final String address;
    private final long start;
    private final long end;
    private final double lat;
    private final double lon;

    public EventInfo(JSONObject json) {
        this.title = json.optString("title", "");
        this.place = json.isNull("place") ? null : json.optString("place");
        this.address = json.isNull("address") ? null : json.optString("address");
        this.start = json.optLong("start");
        this.end = json.optLong("end");
        this.lat = json.optDouble("lat");
        this.lon = json.optDouble("lon");
    }

    public String getTitle() {
        return title;
    }

    /**
     * The place and the address, joined by ", ", leaving out the missing ones; "" when both are.
     */
    public String getLocation() {
        StringBuilder location = new StringBuilder();
        if (place != null && !place.isEmpty()) location.append(place);
        if (address != null && !address.isEmpty()) {
            if (location.length() > 0) location.append(", ");
            location.append(address);
        }
        return location.toString();
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public boolean hasCoordinates() {
        return !Double.isNaN(lat) && !Double.isNaN(lon);
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
