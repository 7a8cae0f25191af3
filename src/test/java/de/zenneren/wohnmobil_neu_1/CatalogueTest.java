package de.zenneren.wohnmobil_neu_1;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import catalogue.CatalogueServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The catalogue jobs, run from the launcher against the catalogue stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private CatalogueServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogueServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static ListView loadedList(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.list);
        AppRun.await("the list", () -> list.getAdapter() != null);
        return list;
    }

    static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id))
                .getText().toString();
    }

    @Test
    public void launcherListsTheCategories() throws Exception {
        ListView list = loadedList(AppRun.launch());

        assertEquals(3, list.getCount());
        assertEquals("Küste", text(list, 0, R.id.name));
        assertEquals("Stellplätze an Nord- und Ostsee", text(list, 0, R.id.wohn));
        assertEquals("Seen", text(list, 2, R.id.name));
    }
}
