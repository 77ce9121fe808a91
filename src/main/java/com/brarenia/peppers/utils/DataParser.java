package com.brarenia.peppers.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Directions web service reply: routes, each with legs, each with steps whose
 * polyline.points hold the path in the encoded polyline format.
 */
public class DataParser {

    /**
     * One list per route, holding every decoded point of its steps in order as "lat" and "lng"
     * strings.
     */
    public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        // Throws JSONException when routes, legs, steps or polyline is missing. An empty routes
        // array gives an empty list.
        JSONArray jRoutes = jObject.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < jLegs.length(); j++) {
                JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    String encoded = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    // Each step's polyline starts again from absolute values, since decodePoly
                    // resets its running totals to 0.
                    for (double[] point : decodePoly(encoded)) {
                        HashMap<String, String> hm = new HashMap<>();
                        // Stored as strings, so callers must parse them back to double.
                        hm.put("lat", Double.toString(point[0]));
                        hm.put("lng", Double.toString(point[1]));
                        path.add(hm);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * One map per route with its first leg's "distance" and "duration".
     */
    public ArrayList<HashMap<String, DirectionData>> parseDirection(JSONObject jObject) throws JSONException {
        ArrayList<HashMap<String, DirectionData>> directions = new ArrayList<>();
        JSONArray jRoutes = jObject.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            // Reads only legs[0], so a route with several legs reports only its first leg. A route
            // with no legs throws JSONException.
            JSONObject jLeg = jRoutes.getJSONObject(i).getJSONArray("legs").getJSONObject(0);
            HashMap<String, DirectionData> hm = new HashMap<>();
            hm.put("distance", new DirectionData(jLeg.getJSONObject("distance")));
            hm.put("duration", new DirectionData(jLeg.getJSONObject("duration")));
            directions.add(hm);
        }
        return directions;
    }

    /**
     * Each value is a signed number in 5-bit chunks (low chunk first, 0x20 set on all but the
     * last, 63 added to each), scaled by 1e5 and given as the change from the previous point.
     */
    private List<double[]> decodePoly(String encoded) {
        List<double[]> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        // Every point takes both a lat and a lng value. A truncated string throws
        // StringIndexOutOfBoundsException at charAt.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Subtracting 63 undoes the printable offset. A chunk of 0x20 or more means
                // another chunk follows.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit is the sign. "A" gives result 2, so +1. "@" gives result 1, so ~0 =
            // -1.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // Scales the running totals by 1e5. "?A" yields (0.0, 0.00001), and a running total of
            // 3850000 becomes 38.5.
            poly.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return poly;
    }

    /**
     * A distance (metres) or duration (seconds) as the service gives it: a display text and a
     * value.
     */
    public static class DirectionData {
        public final String text;
        public final int value;

        DirectionData(JSONObject jObject) throws JSONException {
            text = jObject.getString("text");
            // getInt throws JSONException if value is missing or not numeric.
            value = jObject.getInt("value");
        }
    }
}
