/*
 * Shows a map with a driving route from the device's network location to a destination passed in
 * the intent, and reads the distance and travel time aloud in German. onCreate stores the location
 * in st and en, then FetchUrl downloads the Directions JSON off the UI thread. Its onPostExecute
 * hands the text both to ParserTask, which draws the line, and to routesprechen, which shows and
 * speaks the summary. The map arrives separately through onMapReady, so ParserTask waits for it
 * when needed. data1 keeps the JSON for the button, which opens RuteInfoActivity and appears only
 * once drawing has finished.
 */
package de.zenneren.wohnmobil_neu_1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own map-ready callback and click listener for the map fragment and the button.
 */
public class RuteActivity extends FragmentActivity implements OnMapReadyCallback, View.OnClickListener {

    private String provider;
    String lat, lng;
    private GoogleMap mMap;
    String mLastUpdateTime;
    AppLocationService appLocationService;

    /**
     * Only start is used, as the fixed camera target after a route is drawn; end is not read.
     */
    LatLng start = new LatLng(51.1245977, 12.4923222);
    LatLng end = new LatLng(50.99244209868459, 12.43727445602417);
    /**
     * Latitude of the device, filled by onLocationChanged and used as the route's origin; it stays
     * 0.0 when no location is found, so the origin becomes 0.0,0.0.
     */
    double st ;
    /**
     * Longitude paired with st in the origin parameter.
     */
    double en ;

    private static final String TAG = "RuteActivity";

    Button btnClickMe;

    String data = "";
    /**
     * Raw directions response, set by routesprechen whether or not its parsing succeeds, and sent
     * on to RuteInfoActivity by onClick.
     */
    String data1;

    /**
     * Set to true by the speech engine's init callback once the summary has been handed to it.
     */
    private boolean zuEndeGesprochen = false;

    private Handler mHandler = new Handler();

    /**
     * Applies fixed English-to-German replacements in order, each on substrings anywhere in the
     * text and case-sensitively; replace and replaceAll act alike here because no pattern uses
     * regex metacharacters. Example: Turn right onto B95 becomes Biegen Sie rechts auf B95.
     */
    protected static String Mini(String data) {
        data = data.replace("Turn", "Biegen Sie");
        data = data.replace("right", "rechts");
        data = data.replaceAll("At", "Beim");
        data = data.replaceAll("onto", "auf");
        data = data.replaceAll("left", "links");
        data = data.replaceAll("take", "nehmen Sie");
        data = data.replaceAll("the", "die");
        data = data.replaceAll("toward", "zu");
        // Must come after the toward rule, or toward would turn into nachward.
        data = data.replaceAll("to", "nach");
        data = data.replaceAll("roundabout", "Kreisverkehr");
        data = data.replaceAll("exit", "Ausfahrt");
        data = data.replaceAll("mins", "minuten");
        data = data.replaceAll("ramp", "ausfahrt");
        data = data.replaceAll("/", " ");
        data = data.replaceAll("1st", "erste");
        data = data.replaceAll("west", "West");
        data = data.replaceAll("Head", "Nach");
        // Runs before the on rule, which would otherwise cut the on out of Continue.
        data = data.replaceAll("Continue straight", "Fahren Sie geradeaus");
        data = data.replaceAll("on", " ");
        data = data.replaceAll("stay", " ");
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rute);

        appLocationService = new AppLocationService(RuteActivity.this);

        // A null result leads to the dialog below, which offers the location settings.
        Location gpsLocation = appLocationService
                .getLocation(LocationManager.NETWORK_PROVIDER);

        if (gpsLocation != null) {
                // Must run before FetchUrl starts, because its background thread reads st and en
                // for the origin.
                onLocationChanged(gpsLocation);

        } else {
            // The dialog does not hold back the route request below; the request runs either way,
            // then with origin 0.0,0.0.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle("NETWORK_Einstellung");

            alertDialogBuilder
                    .setMessage("Sie müssen Standortdienste und Internet ")
                    .setPositiveButton("Einstellung", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent callGPSSettingIntent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(callGPSSettingIntent);
                        }
                    });
            alertDialogBuilder.setNegativeButton("Zurück", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        }

        btnClickMe = findViewById(R.id.button2);
        btnClickMe.setOnClickListener(this);
        // Hidden until ParserTask has finished, so data1 is already set by routesprechen before
        // the button can be clicked.
        btnClickMe.setVisibility(View.GONE);

        // The flag is set only by the speech callback, which cannot have run yet in onCreate, so
        // the download starts each time the activity is created.
        if (zuEndeGesprochen != true) {
            FetchUrl fetchUrl = new FetchUrl();
            // Start downloading json data from Google Directions API
            fetchUrl.execute("https://maps.googleapis.com/maps/api/directions/json?" +
            "origin=\"+st+\",\"+en+\"&destination=\"+end.latitude+\",\"+end.longitude+\""+
            "&language=de-DE&key=YOUR_API_KEY&sensor=true");

        }
    }
    private TextToSpeech tts;
    /**
     * Copies the fix into the string fields and into st and en, the numbers that go into the
     * request URL.
     */
    private void onLocationChanged(Location location) {

        // Getting latitude of the current location
        lat = String.valueOf(location.getLatitude());

        // Getting longitude of the current location
        lng = String.valueOf(location.getLongitude());
        st = location.getLatitude();
        en = location.getLongitude();
    }

    @Override
    public void onClick(View v) {
        if (v == btnClickMe) {
            Intent intent = new Intent(this, RuteInfoActivity.class);
            // Passes the raw JSON under positiondata, the key RuteInfoFragment reads from its
            // activity's intent.
            intent.putExtra("positiondata", data1);
            startActivity(intent);
        }
    }

    /**
     * Takes a View so it can serve as a click handler; leaves the screen as the back key does.
     */
    public void close(View v) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("MyMap", "onResume");
        setUpMapIfNeeded();
    }

    /**
     * mMap stays null until onMapReady runs; a route arriving earlier waits in ParserTask for the
     * map.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            Log.d("MyMap", "setUpMapIfNeeded");
            // Try to obtain the map from the SupportMapFragment.
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMapAsync(this);
        }
    }

    /**
     * Also the callback for setUpMapIfNeeded; ParserTask checks mMap to decide whether to draw now
     * or wait.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    /**
     * A method to download json data from url
     */
    private String downloadUrl(String strUrl) throws IOException {
        // Returns the response body, or an empty string when any step inside the try fails, since
        // those exceptions are only logged; only closing the stream in finally can throw
        // IOException.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Output is enabled so that the body can be written through getOutputStream.
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            // The body is the form-encoded query region=de, sent in addition to the parameters
            // already in the URL.
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("region", "de");
            String query = builder.build().getEncodedQuery();
            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();
            // Connecting to url
            urlConnection.connect();
            // Reading data from url
            iStream = urlConnection.getInputStream();

            // Lines are joined without separators, so line breaks in the response are dropped;
            // JSON parsing does not depend on them.
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            Log.d("downloadUrl", data.toString());
            br.close();

        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    /**
     * Kept in a field because the engine speaks it later, from its init callback.
     */
    String speechText;

    /**
     * Builds the summary from the first route's first leg; for example, distance text 12 km and
     * duration 15 mins give Ziel ist 12 km oder 15 minuten entfernt once macheInfos replaces the
     * line break. Any parse error, such as an empty response, is logged and skips the summary.
     */
    protected void routesprechen(String e) {
        try {
            JSONObject jObject = new JSONObject(e);
            JSONArray jRoutes = jObject.getJSONArray("routes");
            // optJSONObject returns null for an empty routes array, so the next line throws and
            // the catch handles a response without routes.
            JSONObject jData = jRoutes.optJSONObject(0);
            JSONArray jLegs = jData.getJSONArray("legs");
            JSONObject jLegsData = jLegs.optJSONObject(0);
            JSONObject jDistance = jLegsData.optJSONObject("distance");
            String ddistance = jDistance.getString("text");
            JSONObject jDuration = jLegsData.optJSONObject("duration");
            String dduration = jDuration.getString("text");
            dduration = Mini(dduration);
            String t1 = "Ziel ist "+ddistance+"\noder "+dduration+" entfernt.";
            macheInfos(t1);
        } catch (Exception i) {
            Log.d("ParserTask", i.toString());
            i.printStackTrace();
        }
        // Placed after the try, so data1 holds the response even when no summary was built.
        data1 = e;
    }
    /**
     * Shows the text in mapText and reads it aloud; a null text changes nothing.
     */
    public void macheInfos (String t) {
        TextView l1 = findViewById(R.id.mapText);
        if (t != null) {
            t = t.replace("hours","Stunden");
            l1.setVisibility(View.VISIBLE);
            String n = t.replace("-"," ");
            n = n.replace("\n"," ");
            n = n.replace("/", " ");
            n = n.replace("hours","Stunden");
            l1.setText(n);
            speechText = n;
            // A new engine is created on each call, and speaking waits for its asynchronous init
            // callback.
            tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if(status == TextToSpeech.SUCCESS){
                        int result = tts.setLanguage(Locale.GERMANY);
                        // An unsupported locale is only logged; the text is still spoken.
                        if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED){
                            Log.e("TTS", "This Language is not supported");
                        }
                        speak(speechText);
                        zuEndeGesprochen = true;
                    }else{
                        Log.e("TTS", "Initilization Failed!");
                    }

                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tts is null when no summary was ever shown.
        if (tts != null) {
            tts.shutdown();
        }
    }

    /**
     * QUEUE_FLUSH drops anything still queued on this engine before speaking.
     */
    private void speak(String text) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        else
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }
    /**
     * Downloads the directions off the UI thread and hands the result back to the UI thread for
     * parsing and the spoken summary.
     */
    private class FetchUrl extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {

            // The passed URL is not used; the request is built from the current location and the intent extras
            String retVal="";
            // positionlat and positionlng give the destination.
            String lat1  =  getIntent().getStringExtra("positionlat");
            String lng1  =  getIntent().getStringExtra("positionlng");
            String lat2  =  getIntent().getStringExtra("poslat");
            String lng2  =  getIntent().getStringExtra("poslng");

            // A missing, blank, null-text or 0 value is replaced by 10; with no extras at all the
            // destination is 10,10.
            if (lat1 != null && !lat1.trim().equals("") && !lat1.equals("null") && !lat1.equals("0"))
            {}
            else
                lat1 = "10";
            if (lng1 != null && !lng1.trim().equals("") && !lng1.equals("null") && !lng1.equals("0"))
            {}
            else
                lng1 = "10";

            if (lat2 != null && !lat2.trim().equals("") && lat1 != "null" && lat1 != "0") {
            }
            if (lng2 != null && !lng2.trim().equals("") && lat1 != "null" && lat1 != "0") {
            }
            Double.parseDouble(lat1);
            Double.parseDouble(lng1);

            try {
                // The service's address is a setting; its default is Google's.
                retVal = downloadUrl(System.getProperty("directions.url",
                        "https://maps.googleapis.com/maps/api/directions/json") + "?" +
                        "origin="+st+","+en+"&destination="+lat1+","+lng1+""+
                        "&key=YOUR_API_KEY&language=de-DE");
                Log.d("Background Task data", retVal.toString());
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            // An empty string on failure flows on to both parsers, which log the JSON error.
            return retVal;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The parser runs on another thread while routesprechen runs here at once, so the
            // spoken summary can come before the line is drawn.
            ParserTask parserTask = new ParserTask();

            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);
            routesprechen(result);
        }

    }

    /**
     * A class to parse the Google Directions result in JSON format
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            // Stays null if the text is not JSON or parsing fails, and onPostExecute then draws
            // nothing.
            List<List<HashMap<String, String>>> routes = null;

            try {
                // jsonData[0] is FetchUrl's body; an empty string fails here.
                jObject = new JSONObject(jsonData[0]);
                Log.d("ParserTask",jsonData[0].toString());
                DataParser parser = new DataParser();
                Log.d("ParserTask", parser.toString());

                // Starts parsing data
                routes = parser.parse(jObject);
                Log.d("ParserTask","Executing routes");
                Log.d("ParserTask",routes.toString());

            } catch (Exception e) {
                Log.d("ParserTask",e.toString());
                e.printStackTrace();
            }
            return routes;
        }

		// Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(final List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points;
            // Remains null when result is null or empty, which skips drawing.
            PolylineOptions lineOptions = null;

            // Traversing through all the routes
            for (int i = 0; result != null && i < result.size(); i++) {
                points = new ArrayList<LatLng>();
                lineOptions = new PolylineOptions();

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    // Each point map must hold lat and lng as decimal strings, such as 51.12.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points);
                lineOptions.width(10);
                lineOptions.color(Color.RED);

                Log.d("onPostExecute","onPostExecute lineoptions decoded");

            }

            // Before the map has arrived, this runs again once it has.
            if(lineOptions != null && mMap == null) {
                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                        .getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap googleMap) {
                                // With mMap set, the repeated call skips the waiting branch and
                                // draws.
                                mMap = googleMap;
                                onPostExecute(result);
                            }
                        });
                // Returning here keeps the button hidden until the repeated call ends.
                return;
            }
            // Drawing the polyline of the last route in the Google Map
            if(lineOptions != null) {
                // The camera moves to the fixed start point, not to the route.
                mMap.addPolyline(lineOptions);
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(start)      // Sets the center of the map to the start point
                        .bearing(0)                // Sets the orientation of the camera to north
                        .tilt(0)                   // Sets the tilt of the camera to 0 degrees
                        .zoom(10)                  // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
            else {
                Log.d("onPostExecute","without Polylines drawn");
            }
            // Shown even when nothing was drawn, since the next screen reads data1, not the line.
            btnClickMe.setVisibility(View.VISIBLE);
        }
    }
}
