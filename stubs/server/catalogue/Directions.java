/*
 * Stand-in for Google's Directions service, served by CatalogueServer: one route of one leg from
 * origin to destination, going first north or south, then turning east or west, in straight steps.
 * Distances are great-circle metres, durations those of a fixed speed, and each step's polyline is
 * encoded as Google encodes polylines.
 */
package catalogue;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Directions {
    private static final double METRES_PER_SECOND = 60 / 3.6;

    private Directions() {
    }

    /** The Directions answer for two "lat,lng" texts. */
    static JSONObject route(String origin, String destination) throws JSONException {
        double[] from = point(origin);
        double[] to = point(destination);
        double[] corner = {to[0], from[1]};
        double[] middle = {to[0], (from[1] + to[1]) / 2};
        boolean north = to[0] >= from[0];
        boolean east = to[1] >= from[1];
        JSONArray steps = new JSONArray()
                .put(step("Head <b>" + (north ? "north" : "south") + "</b>", from, corner))
                .put(step("Turn <b>" + (north == east ? "right" : "left") + "</b>", corner, middle))
                .put(step("Continue straight", middle, to));
        long metres = 0;
        for (int i = 0; i < steps.length(); i++) {
            metres += steps.getJSONObject(i).getJSONObject("distance").getLong("value");
        }
        JSONObject leg = measured(metres).put("steps", steps);
        // Only legs and steps are given; Google's answer also carries an overview polyline, bounds
        // and each leg's addresses.
        return new JSONObject().put("status", "OK")
                .put("routes", new JSONArray().put(new JSONObject().put("legs", new JSONArray().put(leg))));
    }

    /**
     * Takes only "lat,lng" text; Google's service also accepts addresses and place IDs.
     */
    private static double[] point(String latLng) {
        String[] parts = latLng.split(",");
        return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private static JSONObject step(String instructions, double[] from, double[] to) throws JSONException {
        return measured(Math.round(greatCircle(from, to)))
                .put("html_instructions", instructions)
                .put("polyline", new JSONObject().put("points", encode(from) + encode(to, from)));
    }

    /** Distance and duration of a stretch of the given length. */
    private static JSONObject measured(long metres) throws JSONException {
        String distance = metres < 1000 ? metres + " m"
                : String.format(Locale.US, "%.1f km", metres / 1000.0);
        long seconds = Math.round(metres / METRES_PER_SECOND);
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        String duration = minutes % 60 + (minutes % 60 == 1 ? " min" : " mins");
        if (minutes >= 60) {
            duration = minutes / 60 + (minutes < 120 ? " hour " : " hours ") + duration;
        }
        return new JSONObject()
                .put("distance", new JSONObject().put("text", distance).put("value", metres))
                .put("duration", new JSONObject().put("text", duration).put("value", seconds));
    }

    private static double greatCircle(double[] from, double[] to) {
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(to[0]);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
                * Math.pow(Math.sin(Math.toRadians(to[1] - from[1]) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String encode(double[] point) {
        return encode(point, new double[] {0, 0});
    }

    /** The point as Google encodes it after the previous one. */
    private static String encode(double[] point, double[] previous) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            long delta = Math.round(point[i] * 1e5) - Math.round(previous[i] * 1e5);
            long value = delta < 0 ? ~(delta << 1) : delta << 1;
            while (value >= 0x20) {
                out.append((char) ((0x20 | (value & 0x1f)) + 63));
                value >>= 5;
            }
            out.append((char) (value + 63));
        }
        return out.toString();
    }
}
