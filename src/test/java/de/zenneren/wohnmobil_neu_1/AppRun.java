package de.zenneren.wohnmobil_neu_1;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the device does for a run: starts activities and lets the app's tasks finish. */
final class AppRun {
    private AppRun() {
    }

    /** Starts the launcher activity from the manifest's launcher intent. */
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    /** Starts the activity that the given one asked for last. */
    static Activity follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return start(intent);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the screen is showing and
        // its first requests are under way.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // 400 polls of 25 ms make the ten seconds. The sleep gives the background thread time to
        // post its result.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Robolectric's paused main looper runs posted work only when idled, so background
            // results reach the views here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so one that became true on the last idle still
        // passes.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Runs the main looper until no background task of the app is left. */
    static void settle() throws InterruptedException {
        // Only tasks on AsyncTask's shared pool are waited for; work on another executor is not.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A finished task whose result is still queued on the looper does not count as settled, so
        // all three must hold together.
        await("the app's tasks", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
    }
}
