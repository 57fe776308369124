/*
 * Checks that data loaded while the test server ran is shown after server.stop(): the inbox, the
 * grade averages and one subject's grades, and a direct MagisterApi.fetchOrCache call. The
 * activity tests load everything online, destroy that activity, stop the server, launch again and
 * compare counts or texts with the online run.
 */
package com.elvenex.schoolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class OfflineTest extends AppTestSupport {

    /**
     * Waits first for the list and then for its adapter, so the count read afterwards is that of
     * the loaded inbox.
     */
    ListView openMessages(ActivityController<MainActivity> main) {
        ListView drawer = (ListView) main.get().findViewById(R.id.navigation_drawer);
        shadowOf(drawer).performItemClick(1);
        await(() -> main.get().findViewById(R.id.berichten) != null);
        ListView messages = (ListView) main.get().findViewById(R.id.berichten);
        await(() -> messages.getAdapter() != null);
        return messages;
    }

    @Test
    public void whatWasLoadedBeforeShowsFromTheCacheWhenTheServerIsDown() throws Exception {
        loggedIn();
        ActivityController<MainActivity> online = launch();
        int count = openMessages(online).getAdapter().getCount();
        assertTrue(count > 0);
        online.pause().stop().destroy();

        server.stop();
        ActivityController<MainActivity> offline = launch();
        assertEquals(count, openMessages(offline).getAdapter().getCount());
    }

    @Test
    public void gradesAndASubjectsGradesShowFromTheCacheWhenTheServerIsDown() throws Exception {
        loggedIn();
        ActivityController<MainActivity> online = launch();
        List<String> averages = averages(online.get());
        online.pause().stop().destroy();

        server.stop();
        MainActivity offline = launch().get();
        assertEquals(averages, averages(offline));
        // Row 6 opens Cijfers for that subject, whose three grades must also come from the cache.
        shadowOf((ListView) offline.findViewById(R.id.cijfervakken)).performItemClick(6);
        Cijfers cijfers = next(Cijfers.class);
        assertEquals(3, GradesTest.list(cijfers, R.id.cijfers).getAdapter().getCount());
    }

    /** The grades section's rows once each shows its average. */
    static List<String> averages(MainActivity main) {
        GradesTest.pick(main, 2);
        List<View> rows = GradesTest.rows(GradesTest.list(main, R.id.cijfervakken));
        // The averages fill in after the rows appear, so the texts are read only once every row
        // has one.
        await(() -> rows.stream().allMatch(row -> ((TextView) row.findViewById(android.R.id.text2)).length() > 0));
        List<String> shown = new ArrayList<>();
        rows.forEach(row -> shown.addAll(texts(row)));
        return shown;
    }

    @Test
    public void aChangeOnTheServerShowsAtOnceAndTheCacheAnswersWhenTheServerIsDown() throws Exception {
        String url = server.url() + "/api/schools?filter=stedelijk";
        // The filtered school search gives two results while the server runs.
        assertEquals(2, new JSONArray(MagisterApi.fetchOrCache(url)).length());

        server.data.getJSONArray("scholen").put(new org.json.JSONObject().put("Name", "Stedelijk Lyceum"));
        // fetchOrCache asks the server first, so the added school counts at once; the cache
        // answers only when the request fails.
        assertEquals("a change on the server shows at once", 3, new JSONArray(MagisterApi.fetchOrCache(url)).length());

        server.stop();
        assertEquals("the cache stands in for a server that is down", 3, new JSONArray(MagisterApi.fetchOrCache(url)).length());
    }
}
