/*
 * Drives the catalogue screens through Robolectric the way a user would. Each test starts the
 * launcher or a screen directly, lets the app's background requests and the main looper settle
 * through AppRun, then reads lists, text fields, pictures and the map view. Each test starts its
 * own CatalogueServer and stops it afterwards, and the expected names, counts and texts depend on
 * the data that server serves. To move between screens, a test taps a row and then starts the
 * intent the previous activity recorded, so the tap must come before the follow. RouteTest reuses
 * the static helpers here to reach a pitch's details.
 */
package de.zenneren.wohnmobil_neu_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import catalogue.CatalogueServer;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The catalogue jobs, run from the launcher against the catalogue stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * A new server is started for each test; serverDownLeavesTheScreensEmpty stops it before it
     * opens any screen.
     */
    private CatalogueServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogueServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The list's adapter appears only once the app's request has been answered (AppHost waits for
     * exactly that), so settle runs first. If the request fails, the adapter stays null, as
     * serverDownLeavesTheScreensEmpty expects.
     */
    static ListView loadedList(Activity activity) throws InterruptedException {
        AppRun.settle();
        return activity.findViewById(R.id.list);
    }

    /**
     * Asks the adapter for a new row view with nothing to reuse, so the text comes from binding
     * that position, whichever rows the ListView currently holds as children.
     */
    static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id))
                .getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Throws if the view holds no bitmap drawable: NullPointerException for none,
     * ClassCastException for another kind. A picture that never loaded therefore fails the test
     * instead of passing.
     */
    static Bitmap picture(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Taps the given row of the list the activity shows and follows to the screen it opens. */
    static Activity tap(Activity activity, int position) throws Exception {
        // Robolectric only records the intent the click asks for, so follow has to start that
        // recorded intent itself.
        shadowOf(loadedList(activity)).performItemClick(position);
        return AppRun.follow(activity);
    }

    /** The details of one pitch, reached from the launcher as a user taps through. */
    static Activity pitch(int category, int position) throws Exception {
        // category and position are list rows, not ids: pitch(0, 0) is the first pitch of the
        // first category, whose details carry selectedid "101". The second settle waits for the
        // details screen's own requests, which start only after that screen exists.
        Activity details = tap(tap(AppRun.launch(), category), position);
        AppRun.settle();
        return details;
    }

    @Test
    public void launcherListsTheCategories() throws Exception {
        ListView list = loadedList(AppRun.launch());

        // Four categories; rows 0 and 2 are checked by name here, and rows 1 and 3 are used by the
        // tap tests below.
        assertEquals(4, list.getCount());
        assertEquals("Küste", text(list, 0, R.id.name));
        assertEquals("Stellplätze an Nord- und Ostsee", text(list, 0, R.id.wohn));
        assertEquals("Seen", text(list, 2, R.id.name));
    }

    @Test
    public void categoryRowListsItsPitches() throws Exception {
        // Row 1 is "Berge". Its id and name travel to the pitch list as string extras, which the
        // next lines read back from the started intent.
        Activity pitches = tap(AppRun.launch(), 1);

        assertEquals("20", pitches.getIntent().getStringExtra("selectedid"));
        assertEquals("Berge", pitches.getIntent().getStringExtra("selectedname"));
        ListView list = loadedList(pitches);
        assertEquals(1, list.getCount());
        assertEquals("Wohnmobilpark Oberstdorf", text(list, 0, R.id.name));
        assertEquals("87561", text(list, 0, R.id.plz));
        assertEquals("Oberstdorf", text(list, 0, R.id.ort));
        assertEquals("Allgäu", text(list, 0, R.id.region));
        assertEquals("Campingplatz", text(list, 0, R.id.typ));
        // The expected label keeps its trailing space, and textView4 repeats the category name
        // passed in as selectedname.
        assertEquals("Stellplätze ", text(pitches, R.id.textView2));
        assertEquals("Berge", text(pitches, R.id.textView4));
    }

    @Test
    public void categoryWithoutPitchesShowsAnEmptyList() throws Exception {
        // Row 3 leads to a category with no pitches: there are zero rows and textView4 is empty,
        // unlike the "Berge" header above.
        Activity pitches = tap(AppRun.launch(), 3);

        assertEquals(0, loadedList(pitches).getCount());
        assertEquals("", text(pitches, R.id.textView4));
    }

    @Test
    public void pitchRowShowsEveryFieldPictureAndMap() throws Exception {
        Activity details = pitch(0, 0);

        assertEquals("101", details.getIntent().getStringExtra("selectedid"));
        // Each pair holds a view id's name and its expected text; the ids are resolved by name at
        // run time below.
        String[][] fields = {
            {"textname", "Am Hafen Büsum"}, {"textplz", "25761"}, {"textort", "Büsum"},
            {"textstrasse", "Hafenstraße 5"}, {"texttele2", "04834 1234"},
            {"texthome2", "www.hafen-buesum.example"}, {"textmail2", "info@hafen-buesum.example"},
            {"textgps2", "54.129,8.858"}, {"textpreis2", "12 Euro pro Nacht"}, {"textanzahl2", "40"},
            {"textuntergrund2", "Schotter"}, {"textumwelt2", "keine Umweltzone"},
            {"textbemerkung2", "Strom und Wasser am Platz"}, {"textlage2", "Direkt am Hafen"},
            {"textausstattung2", "Entsorgung, Duschen"}, {"textfreizeit2", "Wattwandern"},
            {"textumgebung2", "Museumshafen"}};
        for (String[] field : fields) {
            int id = details.getResources().getIdentifier(field[0], "id", details.getPackageName());
            // The field name doubles as the assertion message, so a mismatch names the view.
            assertEquals(field[0], field[1], text(details, id));
        }
        // All four picture slots of this pitch hold a decoded bitmap that is 96 pixels wide.
        for (int id : new int[] {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4}) {
            assertEquals(96, picture(details, id).getWidth());
        }
        // The map view loads a page whose lat and lng are the two halves of the pitch's GPS field,
        // 54.129,8.858.
        assertEquals("http://pages.example/Map_Tanken_store.php?lat=54.129&lng=8.858",
                shadowOf((WebView) details.findViewById(R.id.webViewgooglemaps1)).getLastLoadedUrl());
    }

    @Test
    public void emptyFieldsAndMissingPicturesAreHidden() throws Exception {
        // This is the second pitch of the first category; it leaves several fields and three of
        // its pictures empty.
        Activity details = pitch(0, 1);

        // For most empty fields, both the label view (suffix 1) and the value view (suffix 2) must
        // be hidden; textstrasse is listed alone.
        int[] hidden = {R.id.textstrasse, R.id.texttele1, R.id.texttele2, R.id.texthome1,
            R.id.texthome2, R.id.textuntergrund1, R.id.textuntergrund2, R.id.textumgebung1,
            R.id.textumgebung2, R.id.imageView2, R.id.imageView3, R.id.imageView4};
        for (int id : hidden) {
            assertEquals(View.GONE, details.findViewById(id).getVisibility());
        }
        assertEquals("Hinter der Düne", text(details, R.id.textlage2));
        // A filled field keeps its label visible, so fields are hidden one at a time, not as a
        // whole block.
        assertEquals(View.VISIBLE, details.findViewById(R.id.textlage1).getVisibility());
        assertEquals(96, picture(details, R.id.imageView1).getWidth());
    }

    @Test
    public void pitchWithoutCoordinatesShowsItsFieldsWithoutAMap() throws Exception {
        // This is the first pitch of the third category, "Seen", which has no coordinates.
        Activity details = pitch(2, 0);

        assertEquals("Seeufer Konstanz", text(details, R.id.textname));
        assertEquals(View.GONE, details.findViewById(R.id.webViewgooglemaps1).getVisibility());
        // The drawer still opens the map from this pitch, but MapActivity gets no usable numbers
        // and so adds no marker.
        assertTrue(RouteTest.map(RouteTest.fromPitch(details, R.id.nav_map)).getMarkers().isEmpty());
    }

    /** Starts a list screen, lets its request finish, and leaves before the answer is shown. */
    private static void leaveWhileLoading(ActivityController<?> screen) throws InterruptedException {
        // The completed-task count of AsyncTask's shared pool is taken before the screen starts,
        // so the loop below can tell when the screen's request has finished.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = tasks.getCompletedTaskCount();
        screen.create().start().resume();
        // Waits at most 400 × 25 ms = 10 s and never idles the main looper, so the finished
        // request's result is still queued for the main thread when the screen is destroyed.
        for (int i = 0; i < 400 && tasks.getCompletedTaskCount() == done; i++) {
            Thread.sleep(25);
        }
        screen.pause().stop().destroy();
        // The main looper runs only now, which delivers the answer to a screen that is already
        // destroyed; the test passes if that delivery does not throw.
        AppRun.settle();
    }

    @Test
    public void leavingAListWhileItLoadsDropsTheAnswer() throws Exception {
        // Covers both list screens: the launcher's category list, and a pitch list started
        // directly with the extras a tap on a category would set.
        leaveWhileLoading(Robolectric.buildActivity(Seite1Activity.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Seite2Activity.class)
                .putExtra("selectedid", "10").putExtra("selectedname", "Küste");
        leaveWhileLoading(Robolectric.buildActivity(Seite2Activity.class, intent));
    }

    @Test
    public void drawerOpensNearbyPlacesInTheMapsApp() throws Exception {
        Activity details = pitch(0, 0);
        NavigationView drawer = details.findViewById(R.id.nav_view);

        drawer.getMenu().performIdentifierAction(R.id.nav_restaurant, 0);
        // With no activity able to take a geo intent, the item starts nothing.
        assertNull("no maps app, nothing started", shadowOf(details).getNextStartedActivity());

        // Registers a maps activity with a geo: intent filter, so the drawer's intents now
        // resolve.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Maps");
        shadowOf(details.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(details.getPackageManager()).addIntentFilterForActivity(maps, geo);
        int[] items = {R.id.nav_restaurant, R.id.nav_museum, R.id.nav_tanken, R.id.nav_parken};
        String[] queries = {"Restaurants", "Museum", "Tankstellen", "Parken"};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            Intent intent = shadowOf(details).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // Each query is appended to the pitch's coordinates in a geo URI, and the intent is
            // bound to the maps package.
            assertEquals("geo:54.129,8.858?q=" + queries[i], intent.getDataString());
            assertEquals("com.google.android.apps.maps", intent.getPackage());
        }
    }

    /** Runs the drawer's slide as its frames would; Robolectric draws none. */
    private static void animate(DrawerLayout drawer) {
        // Runs 60 frames of 16 ms, about one second of clock time, each followed by computeScroll
        // to move the drawer one step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void endAndBackLeaveTheDetailsClosingTheDrawerFirst() throws Exception {
        Activity details = pitch(0, 0);
        DrawerLayout drawer = details.findViewById(R.id.drawer_layout);

        drawer.openDrawer(GravityCompat.START);
        animate(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the open drawer and leaves the activity running; the
        // second one finishes it.
        details.onBackPressed();
        animate(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(details.isFinishing());
        details.onBackPressed();
        assertTrue(details.isFinishing());

        Activity again = pitch(0, 0);
        // The action_end menu item also finishes a fresh details screen.
        shadowOf(again).clickMenuItem(R.id.action_end);
        assertTrue(again.isFinishing());
    }

    @Test
    public void serverDownLeavesTheScreensEmpty() throws Exception {
        // The server is stopped before any screen loads, so every request the screens make fails.
        server.stop();

        // The launcher's list gets no adapter at all.
        assertNull(loadedList(AppRun.launch()).getAdapter());
        // Started directly because there is no list to tap through; its name field stays empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Seite3Activity.class)
                .putExtra("selectedid", "101");
        Activity details = Robolectric.buildActivity(Seite3Activity.class, intent).setup().get();
        AppRun.settle();
        assertEquals("", text(details, R.id.textname));
    }
}
