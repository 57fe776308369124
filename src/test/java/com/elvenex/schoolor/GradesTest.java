/*
 * Checks the grades section from the drawer down to one subject's grades, using a logged-in
 * account and the main screen started through AppTestSupport. Drawer position 2 opens section 3,
 * whose subject list is read row by row through its adapter once a loader has set one. Other cases
 * cover MagisterApi.getGradesForSubject's filtering, order and colour thresholds, the snackbar
 * shown when no grades can be loaded, and loaders whose fragment is no longer attached.
 */
package com.elvenex.schoolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class GradesTest extends AppTestSupport {

    static void pick(MainActivity main, int drawerPosition) {
        // Clicks the drawer's ListView item, which MainActivity turns into section drawerPosition
        // + 1.
        shadowOf((ListView) main.navigationDrawer.getView()).performItemClick(drawerPosition);
    }

    /** The list with this id once it has its adapter. */
    static ListView list(android.app.Activity activity, int id) {
        // Both checks are needed: the view appears once the fragment transaction runs, and the
        // adapter only once a loader thread posts it.
        await(() -> activity.findViewById(id) != null && ((ListView) activity.findViewById(id)).getAdapter() != null);
        return (ListView) activity.findViewById(id);
    }

    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position,
            // independent of what the ListView has laid out.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    static boolean snackbarShows(android.app.Activity activity, int text) {
        // The snackbar is found by its text among all visible TextViews of the window.
        return texts(activity.getWindow().getDecorView()).contains(activity.getString(text));
    }

    /** The grades section as shown. */
    ListView gradesSection() throws Exception {
        loggedIn();
        MainActivity main = startMain();
        pick(main, 2);
        return list(main, R.id.cijfervakken);
    }

    @Test
    public void gradesListTheLatestSubjectsWithTheirAverages() throws Exception {
        List<View> rows = rows(gradesSection());
        // A row's second line may still be empty when the rows are built, so the test waits until
        // every row has one.
        await(() -> rows.stream().allMatch(row -> ((TextView) row.findViewById(android.R.id.text2)).length() > 0));
        List<String> shown = new ArrayList<>();
        rows.forEach(row -> shown.add(String.join(" | ", texts(row))));
        // A subject without grades shows the no_cijfers text in place of an average.
        assertEquals(Arrays.asList("Wiskunde | Gemiddelde: 6,7", "Nederlands | Gemiddelde: 7,6",
                "Engels | Gemiddelde: 8,4", "Geschiedenis | Gemiddelde: 6,3", "Biologie | Gemiddelde: 7,8",
                "Lichamelijke opvoeding | " + app.getString(R.string.no_cijfers), "Frans | Gemiddelde: 5,2"), shown);
    }

    @Test
    public void subjectShowsItsGradesRedBelowAPass() throws Exception {
        // Position 6 is the seventh row; its intent carries the subject's id and its JSON.
        shadowOf(gradesSection()).performItemClick(6);
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals(107, intent.getIntExtra("cijferVakId", 0));
        assertEquals("Frans", new JSONObject(intent.getStringExtra("cijferVak")).getString("omschrijving"));

        Cijfers cijfers = next(Cijfers.class);
        List<String> shown = new ArrayList<>();
        for (View row : rows(list(cijfers, R.id.cijfers))) {
            shown.addAll(texts(row));
            // Every grade here, the average row included, is below a pass, so each one is red.
            assertEquals(0xFFFF0000, ((TextView) row.findViewById(R.id.cijfer)).getCurrentTextColor());
        }
        assertEquals(Arrays.asList("4,9", "Woordjes ch. 1", "Periode1, 30-09-2026", "5,4", "Woordjes ch. 2",
                "Periode2, 18-11-2026", "5,2", "Gemiddelde", "Periode2, 18-11-2026"), shown);
        // The loading indicator is hidden once the list has its rows.
        assertEquals(View.GONE, cijfers.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void subjectGradesAreFilteredInOrderAndColouredByValue() throws Exception {
        // Three grades for subject 101 are appended to the second registration's grades.
        JSONArray stored = server.data.getJSONArray("aanmeldingen").getJSONObject(1).getJSONArray("Cijfers");
        for (String grade : new String[] {"5,5", "9,9", "10,0"}) {
            stored.put(new JSONObject().put("Vak", 101).put("KolomKop", "T " + grade).put("Periode", "P2")
                    .put("Cijfer", grade).put("DatumIngevoerd", "2026-12-10T10:00:00.0000000Z"));
        }
        apiLoggedIn();
        JSONArray grades = MagisterApi.getGradesForSubject(101);
        List<String> columns = new ArrayList<>();
        for (int i = 0; i < grades.length(); i++) {
            assertEquals(101, grades.getJSONObject(i).getJSONObject("Vak").getInt("Id"));
            columns.add(grades.getJSONObject(i).getJSONObject("CijferKolom").getString("KolomKop"));
        }
        // Only subject 101's columns come back, with the added ones in the order they were put and
        // the average column last.
        assertEquals(Arrays.asList("SO H1", "PW H2", "SO H3", "T 5,5", "T 9,9", "T 10,0", "Gemiddelde"), columns);
        // An id with no grades gives an empty array, not null.
        assertEquals(0, MagisterApi.getGradesForSubject(106).length());

        Cijfers cijfers = Robolectric.buildActivity(Cijfers.class,
                new Intent(app, Cijfers.class).putExtra("cijferVakId", 101)).setup().get();
        // The plain colour is read from a freshly inflated row rather than fixed in the test.
        int plain = ((TextView) View.inflate(cijfers, R.layout.cijfer_item, null).findViewById(R.id.cijfer)).getCurrentTextColor();
        List<Integer> colours = new ArrayList<>();
        for (View row : rows(list(cijfers, R.id.cijfers))) {
            colours.add(((TextView) row.findViewById(R.id.cijfer)).getCurrentTextColor());
        }
        // Of 5,5, 9,9 and 10,0 only 9,9 turns yellow (0xFFFFFF00); 10,0 and the grades below it
        // stay plain.
        assertEquals(Arrays.asList(plain, plain, plain, plain, plain, 0xFFFFFF00, plain), colours);

        // A letter grade in the row reused from the yellow one: plain, with its column.
        ListView list = list(cijfers, R.id.cijfers);
        ((JSONObject) list.getAdapter().getItem(0)).put("CijferStr", "V");
        // The yellow row from position 5 is passed as convertView for position 0, checking that a
        // reused row loses its colour.
        View reused = list.getAdapter().getView(0, list.getAdapter().getView(5, null, list), list);
        assertEquals(Arrays.asList("V", "SO H1", "Periode1, 24-09-2026"), texts(reused));
        assertEquals(plain, ((TextView) reused.findViewById(R.id.cijfer)).getCurrentTextColor());
    }

    @Test
    public void failedGradesLoadShowsASnackbar() throws Exception {
        // A pupil without registrations: the app finds no latest one to read.
        server.data.put("aanmeldingen", new JSONArray());
        loggedIn();
        MainActivity main = startMain();
        pick(main, 2);
        await(() -> snackbarShows(main, R.string.ioexeption_cijfers));
        // After the failure the loading indicator is hidden and the list never gets an adapter.
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
        assertNull(((ListView) main.findViewById(R.id.cijfervakken)).getAdapter());

        Cijfers cijfers = Robolectric.buildActivity(Cijfers.class,
                new Intent(app, Cijfers.class).putExtra("cijferVakId", 101)).setup().get();
        // Opening a subject's grades with no registration shows the same error text.
        await(() -> snackbarShows(cijfers, R.string.ioexeption_cijfers));
        assertEquals(View.GONE, cijfers.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void loadersOfASectionThatWasLeftEndQuietly() throws Exception {
        apiLoggedIn();
        // Neither fragment is attached any more, as after the user picked another section.
        new GradesLoader(new ListView(app), SectionFragment.newInstance(3, null)).run();
        new StudiewijzerListLoader(new ListView(app), SectionFragment.newInstance(4, null)).run();
    }
}
