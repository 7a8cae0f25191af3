/*
 * Drives the route screen, the map screen and the route-step list, each reached from the drawer of
 * the first pitch's details, and also calls DataParser and RuteActivity.Mini directly. Each test
 * starts its own CatalogueServer and sets the directions.url system property; one test points that
 * property at a page that is not JSON. Location permission is granted up front, and locatedAt
 * gives the network provider a last location before a route is opened. Maps are read back through
 * the map fragment's getMapAsync, and the GoogleMap it hands over keeps the polylines, markers and
 * camera position it was given.
 */
package de.zenneren.wohnmobil_neu_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.navigation.NavigationView;

import catalogue.CatalogueServer;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The route and map jobs, from the pitch screen, with the Directions stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    private CatalogueServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogueServer.start();
        // The Directions address used by these runs;
        // answerThatIsNotJsonDrawsNothingAndListsNoSteps replaces it.
        System.setProperty("directions.url", "http://maps.googleapis.com/maps/api/directions/json");
        // Granted for every test, so withoutLocationTheDialogOffersTheSettings differs from the
        // others only in having no location set.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopServer() {
        // Cleared so that an address set by one test cannot carry over into the next.
        System.clearProperty("directions.url");
        server.stop();
    }

    /** The device's network location, as the phone has it. */
    static void locatedAt(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is enabled and given a last location; a test that skips this
        // call leaves that provider without one.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** Picks the drawer item on the pitch screen of "Am Hafen Büsum" and follows it. */
    static Activity fromPitch(int item) throws Exception {
        // Row 0 of row 0 is the first category's first pitch, whose GPS field is 54.129,8.858.
        return fromPitch(CatalogueTest.pitch(0, 0), item);
    }

    /**
     * Used directly when a test already holds some other pitch's details, as CatalogueTest does
     * for a pitch without coordinates.
     */
    static Activity fromPitch(Activity details, int item) throws Exception {
        ((NavigationView) details.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Activity next = AppRun.follow(details);
        AppRun.settle();
        return next;
    }

    static GoogleMap map(Activity activity) {
        // A one-element array lets the lambda store the map. map[0] is read as soon as getMapAsync
        // returns, so the result is null unless the callback has run by then.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(googleMap -> map[0] = googleMap);
        return map[0];
    }

    @Test
    public void routeIsDrawnShownAndSpoken() throws Exception {
        // The drawn line is expected to run from this start point to the pitch.
        locatedAt(54.196, 9.093);
        Activity route = fromPitch(R.id.nav_standort);

        // The pitch's coordinates reach the route screen as string extras.
        assertEquals("54.129", route.getIntent().getStringExtra("positionlat"));
        assertEquals("8.858", route.getIntent().getStringExtra("positionlng"));
        List<PolylineOptions> lines = map(route).getPolylines();
        assertEquals(1, lines.size());
        assertEquals(Color.RED, lines.get(0).getColor());
        List<LatLng> points = lines.get(0).getPoints();
        // Endpoints are compared within 1e-5, the step of a decoded polyline coordinate, so they
        // must match the start location and the pitch to five decimals.
        assertEquals(54.196, points.get(0).latitude, 1e-5);
        assertEquals(9.093, points.get(0).longitude, 1e-5);
        assertEquals(54.129, points.get(points.size() - 1).latitude, 1e-5);
        assertEquals(8.858, points.get(points.size() - 1).longitude, 1e-5);
        String shown = ((TextView) route.findViewById(R.id.mapText)).getText().toString();
        // The sentence must give kilometres with one decimal and whole minutes.
        assertTrue(shown, shown.matches("Ziel ist \\d+\\.\\d km oder \\d+ minuten entfernt\\."));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The speech engine is never initialized here by itself, so the test calls the listener
        // with SUCCESS; the spoken sentence must then equal the one shown.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(shown, shadowOf(tts).getLastSpokenText());
        // button2 opens the step list and becomes visible once the route has arrived.
        assertEquals(View.VISIBLE, route.findViewById(R.id.button2).getVisibility());
    }

    @Test
    public void routeArrivingBeforeTheMapIsDrawnOnIt() throws Exception {
        locatedAt(54.196, 9.093);
        // Built directly with the pitch's extras, so only create() runs before the wait.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RuteActivity.class)
                .putExtra("positionlat", "54.129").putExtra("positionlng", "8.858");
        ActivityController<RuteActivity> route =
                Robolectric.buildActivity(RuteActivity.class, intent).create();
        View steps = route.get().findViewById(R.id.button2);
        // await idles the main looper, so the route answer is handled while the activity is only
        // created, before start and resume.
        AppRun.await("the route", () -> steps.getVisibility() == View.VISIBLE);

        // The route was handled before the map existed, yet its line shows once the map is ready.
        assertEquals(1, map(route.start().resume().get()).getPolylines().size());
    }

    @Test
    public void withoutLocationTheDialogOffersTheSettings() throws Exception {
        // locatedAt is not called, so the network provider has no location and the screen shows
        // the settings dialog.
        Activity route = fromPitch(R.id.nav_standort);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("NETWORK_Einstellung", shadowOf(dialog).getTitle().toString());
        // The negative button closes the dialog. It is shown again to press the positive button,
        // which opens the location source settings.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(route).getNextStartedActivity().getAction());
    }

    @Test
    public void routeStepsAreListedInGerman() throws Exception {
        locatedAt(54.196, 9.093);
        Activity route = fromPitch(R.id.nav_standort);

        // In the step list, each row shows the step number, instruction, distance and duration in
        // the name, plz, ort and region views.
        route.findViewById(R.id.button2).performClick();
        ListView steps = CatalogueTest.loadedList(AppRun.follow(route));
        assertEquals(3, steps.getCount());
        assertEquals("0", CatalogueTest.text(steps, 0, R.id.name));
        // Instructions come back translated word by word, as Mini does below, and "south" is kept
        // as it is.
        assertEquals("Nach south", CatalogueTest.text(steps, 0, R.id.plz));
        assertTrue(CatalogueTest.text(steps, 0, R.id.ort).matches("\\d+\\.\\d km"));
        assertTrue(CatalogueTest.text(steps, 0, R.id.region).matches("\\d+ mins?"));
        assertEquals("Biegen Sie rechts", CatalogueTest.text(steps, 1, R.id.plz));
        assertEquals("Fahren Sie geradeaus", CatalogueTest.text(steps, 2, R.id.plz));
    }

    @Test
    public void answerThatIsNotJsonDrawsNothingAndListsNoSteps() throws Exception {
        // The address now returns an image, so the answer cannot be parsed as JSON.
        System.setProperty("directions.url", "http://pages.example/bilder_wagen/101_1.png");
        locatedAt(54.196, 9.093);
        Activity route = fromPitch(R.id.nav_standort);

        // Nothing is drawn, and the step list still opens, but with no rows.
        assertTrue(map(route).getPolylines().isEmpty());
        route.findViewById(R.id.button2).performClick();
        assertEquals(0, CatalogueTest.loadedList(AppRun.follow(route)).getCount());
    }

    @Test
    public void closeLeavesTheRoute() throws Exception {
        locatedAt(54.196, 9.093);
        Activity route = fromPitch(R.id.nav_standort);

        ((ViewGroup) route.findViewById(R.id.button2).getParent()).getChildAt(1).performClick();
        // The close button, found as the child at index 1 of button2's parent, finishes the route
        // screen; it depends on that layout order.
        assertTrue(route.isFinishing());
    }

    @Test
    public void mapIsCentredOnThePitchWithAMarker() throws Exception {
        // The map screen opened from the first pitch's drawer is centred on that pitch and marks
        // it.
        GoogleMap map = map(fromPitch(R.id.nav_map));

        // A tolerance of 1e-9 works because the doubles parsed from the extras reach the camera
        // and the marker unchanged.
        assertEquals(54.129, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(8.858, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(54.129, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(8.858, map.getMarkers().get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void parserDecodesEachStepsPolylineInOrder() throws Exception {
        JSONObject answer = new JSONObject("{\"routes\":[{\"legs\":[{\"steps\":["
                + "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},"
                + "{\"polyline\":{\"points\":\"_mqNvxq`@\"}}]}]}]}");

        // One route with one leg made of two steps.
        List<List<HashMap<String, String>>> routes = new DataParser().parse(answer);
        assertEquals(1, routes.size());
        // Three points in step order. decodePoly restarts its running sums at zero for each step,
        // so the last point stands alone and is not added onto the point before it.
        String[][] expected = {{"38.5", "-120.2"}, {"40.7", "-120.95"}, {"2.552", "-5.503"}};
        assertEquals(expected.length, routes.get(0).size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], routes.get(0).get(i).get("lat"));
            assertEquals(expected[i][1], routes.get(0).get(i).get("lng"));
        }
    }

    @Test
    public void miniTranslatesWordByWordInOrder() {
        // Mini replaces words one at a time and keeps their order: "1st" becomes "erste" and
        // "mins" becomes "minuten", while "B" and "5" pass through unchanged.
        assertEquals("Biegen Sie rechts auf B 5", RuteActivity.Mini("Turn right onto B 5"));
        assertEquals("Beim die Kreisverkehr, nehmen Sie die erste Ausfahrt",
                RuteActivity.Mini("At the roundabout, take the 1st exit"));
        assertEquals("15 minuten", RuteActivity.Mini("15 mins"));
    }
}
