package de.zenneren.wohnmobil_neu_1;

import android.widget.ListView;

import java.util.Map;

import catalogue.CatalogueServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's host under Robolectric, run by the README's start command and not by the test run:
 * starts the catalogue stand-in as the HTTP proxy, launches the launcher activity and prints the
 * category list it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // The server starts before the launch, so the category request made on launch reaches it.
        CatalogueServer server = CatalogueServer.start();
        try {
            ListView list = AppRun.launch().findViewById(R.id.list);
            // The list loads in the background, and its adapter stays null until the answer
            // arrives.
            AppRun.await("the category list", () -> list.getAdapter() != null);
            for (int i = 0; i < list.getCount(); i++) {
                Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(i);
                System.out.println(row.get("name") + " - " + row.get("wohn"));
            }
        } finally {
            // The server is stopped even when the wait times out.
            server.stop();
        }
    }
}
