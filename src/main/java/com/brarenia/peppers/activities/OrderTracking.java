/*
 * Shows one order's trip on a map: it centres on the branch, fetches the order's start and end
 * coordinates, marks them, and draws a route between them from the Google Directions API. Control
 * runs onCreate, getMapAsync, onMapReady (which sends the tracking request), onSuccess (markers,
 * then getPolyLine), FetchUrl downloading the route JSON on a worker thread, and ParserTask
 * parsing it off the main thread and then drawing. The loading dialog is shown once per request,
 * and ParserTask dismisses it last. mMap, the coordinates and the parsed directions are fields
 * these steps share.
 */
package com.brarenia.peppers.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.brarenia.peppers.R;
import com.brarenia.peppers.models.orderTracking.TrackingResponse;
import com.brarenia.peppers.retrofit.RestHandler;
import com.brarenia.peppers.retrofit.RetrofitListener;
import com.brarenia.peppers.utils.Constants;
import com.brarenia.peppers.utils.DataParser;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class OrderTracking extends FragmentActivity implements OnMapReadyCallback, RetrofitListener {

    /**
     * Set in onMapReady; onSuccess and ParserTask draw on it, so both rely on the map being ready
     * first.
     */
    private GoogleMap mMap;
    TrackingResponse trackingResponse;
    private ProgressDialog pDialog;
    /**
     * Filled from the tracking reply in onSuccess; 0.0 until then.
     */
    double startLat, startLong, endLat, endLong ;
    Polyline polyline;
    boolean firstrun = false;
    private RestHandler restHandler;
    Handler handler;
    /**
     * Rebuilt for each route in ParserTask.onPostExecute; after the loop it holds the last route's
     * points.
     */
    private ArrayList<LatLng> points;
    private List<HashMap<String, String>> path;

    /**
     * Written by ParserTask from its worker thread through DataParser.parseDirection; null until a
     * route has been parsed.
     */
    ArrayList<HashMap<String, DataParser.DirectionData>> directions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking);
        startLat = startLong = endLat = endLong = 0.0;
        directions = null;

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.trackingMap);
        // mMap stays null until onMapReady runs; onSuccess draws on it, so the tracking request
        // goes out from onMapReady.
        mapFragment.getMapAsync(this);
        handler = new Handler();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        restHandler = new RestHandler(this, this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The branch position comes from Constants; zoom 14 is used here and again when the camera
        // moves to the start point.
        LatLng branchLocation = new LatLng(Constants.latitude,  Constants.longitude);

        CameraPosition cameraPosition =
                new CameraPosition.Builder()
                        .target(branchLocation)
                        .zoom(14)
                        .build(); // Build the camera with the specified settings
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // This branch marker is removed by mMap.clear once a successful tracking reply arrives.
        mMap.addMarker(new MarkerOptions().position(branchLocation).title(getResources().getString(R.string.app_name)));
        // Constants.orderId must hold the order's id as digits before this screen opens; parseInt
        // throws otherwise.
        getTrackedLatLong(Integer.parseInt(Constants.orderId));
    }

    private void getTrackedLatLong(int id) {
        pDialog.show();
        restHandler.makeHttpRequest(restHandler.retrofit.create(RestHandler.RestInterface.class).getTracking(id), "tracking");
    }

    void functionForRunable() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 10000);
            }
        }, 10000);
    }

    @Override
    public void onSuccess(Call call, Response response, String serviceName) {
        // Same split as the other screens: a 200 is handled here, any other code goes to the
        // error-body branch.
        if (null != response && response.code() == 200) {
            pDialog.dismiss();
            if (serviceName.equalsIgnoreCase("tracking")) {
                trackingResponse = (TrackingResponse) response.body();
                // success false shows the error toast and leaves the branch marker and camera as
                // onMapReady set them.
                if(trackingResponse.getSuccess()){
                    // Clearing first removes the branch marker, so the map shows only this order's
                    // start and end.
                    mMap.clear();
                    // Coordinates arrive as strings and are parsed to doubles here; parseDouble
                    // throws on null or non-numeric text.
                    startLat = Double.parseDouble(trackingResponse.getData().getStartLatitude());
                    startLong = Double.parseDouble(trackingResponse.getData().getStartLongitude());
                    endLat = Double.parseDouble(trackingResponse.getData().getEndLatitude());
                    endLong = Double.parseDouble(trackingResponse.getData().getEndLongitude());
                    CameraPosition cameraPosition =
                            new CameraPosition.Builder()
                                    .target(new LatLng(Double.parseDouble(trackingResponse.getData().getStartLatitude()), Double.parseDouble(trackingResponse.getData().getStartLongitude())))
                                    .zoom(14)
                                    .build(); // Build the camera with the specified settings
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    // Green marker at the start, red marker at the end
                    mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(startLat, startLong))
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                            .draggable(false));
                    mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(endLat, endLong))
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                            .draggable(false));
                    // Starts the route fetch from start to end; getPolyLine shows the dialog
                    // again, just after it was dismissed above.
                    getPolyLine(Double.parseDouble(trackingResponse.getData().getStartLatitude()),Double.parseDouble(trackingResponse.getData().getStartLongitude()),Double.parseDouble(trackingResponse.getData().getEndLatitude()),Double.parseDouble(trackingResponse.getData().getEndLongitude()));
                }
                else {
                    Toast.makeText(this, trackingResponse.getErrorMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                Log.e("Marlow", new Gson().toJson(trackingResponse));
            }
        } else if (null != response) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                ResponseBody errorBody = response.errorBody();
                JSONObject errorObj = new JSONObject(errorBody.string());
                // Both branches show the server's message field, or "" when it is absent.
                if (errorObj.optString("status").equals("403")) {
                    Constants.showAlert(this, errorObj.optString("message"));
                } else {
                    Constants.showAlert(this, errorObj.optString("message"));
                }
            } catch (IOException e) {
                Constants.showAlert(this, "Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            } catch (JSONException e) {
                Constants.showAlert(this, "Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(this, msg);
    }

    private void getPolyLine(Double startLatitude, Double startLongitude, Double endLatitude, Double endLongitude){
        // Stays up through download and parsing; ParserTask.onPostExecute dismisses it whether or
        // not a route was found.
        pDialog.show();
        String url = getUrl(startLatitude, startLongitude, endLatitude, endLongitude);
        FetchUrl fetchUrl = new FetchUrl();
        // Runs the download off the main thread; FetchUrl then chains into ParserTask.
        fetchUrl.execute(url);
    }
    /**
     * For start (1.5, 2.5) and end (3.5, 4.5) the query is
     * origin=1.5,2.5&destination=3.5,4.5&sensor=true&alternatives=true&key= plus the maps key from
     * resources, placed after Constants.google_api_url and maps/api/directions/json.
     */
    private String getUrl(Double startLatitude, Double startLongitude, Double endLatitude, Double endLongitude) {
        String originlatlong = "origin=" + startLatitude + "," + startLongitude;
        String destinationlatlong = "destination=" + endLatitude + "," + endLongitude;
        // alternatives=true lets the reply hold several routes; ParserTask draws only one of them.
        String parameters = originlatlong + "&" + destinationlatlong + "&sensor=true" + "&" +
                "alternatives=true&key=";
        parameters += getString(R.string.google_maps_key);
        String output = "json";
        String url = Constants.google_api_url + "maps/api/directions/" + output + "?" + parameters;
        Log.d("url_to_call", url);
        return url;
    }


    /**
     * Reads the whole response into one string. An exception while connecting or reading is logged,
     * and "" is returned.
     */
    static String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // HttpURLConnection throws here for an error status such as 404, so such replies also
            // end up as "".
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // Lines are joined with no separator, which leaves JSON content unchanged in meaning.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            Log.d("downloadUrl", data);
            br.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            // Closing the stream can itself throw IOException, which leaves through the throws
            // clause.
            if (iStream != null) iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Downloads the Directions reply in doInBackground and, back on the main thread, hands it to a
     * new ParserTask.
     */
    private class FetchUrl extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                // downloadUrl already returns "" on errors, so this catch only sees what escapes
                // it, such as a failing close.
                data = downloadUrl(url[0]);
                Log.d("Background_Task_data", data);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ParserTask parserTask = new ParserTask();
            // An empty result still goes on; new JSONObject("") then throws in ParserTask and no
            // route is drawn.
            parserTask.execute(result);
        }
    }




    /**
     * Turns the Directions JSON into routes, each a list of points stored as "lat" and "lng"
     * strings, then draws one as a polyline.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            // Stays null if parsing throws, which makes onPostExecute skip drawing.
            List<List<HashMap<String, String>>> routes = null ;
            try {
                jObject = new JSONObject(jsonData[0]);
                DataParser parser = new DataParser();
                routes = parser.parse(jObject);
                // Runs after parse, so when parse throws, directions keeps its previous value.
                directions = parser.parseDirection(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // Dismissed before the checks so the dialog closes even when there is nothing to draw.
            if (pDialog != null) {
                pDialog.dismiss();
            }
            PolylineOptions lineOptions = null;
            if (result != null && result.size() > 0) {
                // Each pass replaces points and lineOptions, so only the last route's options
                // survive the loop.
                for (int i = 0; i < result.size(); i++) {
                    points = new ArrayList<LatLng>();
                    lineOptions = new PolylineOptions();

                    // Fetching i-th route
                    path = result.get(i);

                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
                        // Each point's lat and lng are strings; parseDouble turns them into the
                        // numbers for a LatLng.
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);
                        points.add(position);
                    }
                    lineOptions.addAll(points);
                    // Width 10 pixels, a fixed blue, and geodesic segments that follow the earth's
                    // curve.
                    lineOptions.width(10);
                    lineOptions.color(Color.parseColor("#00A4F6"));
                    lineOptions.geodesic(true);
                }

                // Drawing the polyline of the last route in the Google Map
                polyline = mMap.addPolyline(lineOptions);
            }
        }
    }

}
