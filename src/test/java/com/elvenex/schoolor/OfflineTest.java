package com.elvenex.schoolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class OfflineTest extends AppTestSupport {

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
        ageCache();
        ActivityController<MainActivity> offline = launch();
        assertEquals(count, openMessages(offline).getAdapter().getCount());
    }

    @Test
    public void aCacheIsReadForFiveMinutesThenFetchedAgainAndReadWhenTheServerIsDown() throws Exception {
        String url = server.url() + "/api/schools?filter=stedelijk";
        assertEquals(2, new JSONArray(MagisterApi.fetchOrCache(url)).length());

        server.data.getJSONArray("scholen").put(new org.json.JSONObject().put("Name", "Stedelijk Lyceum"));
        assertEquals("a fresh cache is read", 2, new JSONArray(MagisterApi.fetchOrCache(url)).length());

        ageCache();
        assertEquals("an old cache is fetched again", 3, new JSONArray(MagisterApi.fetchOrCache(url)).length());

        server.stop();
        ageCache();
        assertEquals("the cache stands in for a server that is down", 3, new JSONArray(MagisterApi.fetchOrCache(url)).length());
    }
}
