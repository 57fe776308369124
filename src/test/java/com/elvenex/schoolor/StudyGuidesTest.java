/*
 * Tests the study guides section, which pick(main, 3) selects on the main screen, using the
 * GradesTest helpers. The list rows show each guide's first code and title; a click opens
 * Studiewijzer with the guide's id, and its parts appear with bold, coloured titles and their HTML
 * descriptions as plain text. A failed load with nothing cached shows a snackbar and hides the
 * loading view.
 */
package com.elvenex.schoolor;

import static com.elvenex.schoolor.GradesTest.list;
import static com.elvenex.schoolor.GradesTest.pick;
import static com.elvenex.schoolor.GradesTest.rows;
import static com.elvenex.schoolor.GradesTest.snackbarShows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class StudyGuidesTest extends AppTestSupport {

    @Test
    public void studyGuidesListTheirFirstCodeAndTitle() {
        loggedIn();
        MainActivity main = startMain();
        pick(main, 3);
        List<List<String>> shown = new ArrayList<>();
        rows(list(main, R.id.studiewijzers)).forEach(row -> shown.add(texts(row)));
        // The third guide has no code, so its title fills the first view and the second stays
        // empty.
        assertEquals(Arrays.asList(Arrays.asList("wi", "Wiskunde B 4 vwo periode 2"), Arrays.asList("en", "Engels 4 vwo"),
                Arrays.asList("Mentoraat en loopbaan", "")), shown);
    }

    @Test
    public void studyGuideShowsItsPartsColouredWithPlainText() throws Exception {
        // Adds a fourth part whose Kleur is 5 and whose description is HTML; the test expects it
        // in the default text colour, with the tags gone.
        server.data.getJSONArray("studiewijzers").getJSONObject(0).getJSONArray("Onderdelen").put(new JSONObject()
                .put("Titel", "Herhaling").put("Kleur", 5).put("Omschrijving", "<p>Alles <i>nog eens</i>.</p>"));
        loggedIn();
        MainActivity main = startMain();
        pick(main, 3);
        shadowOf(list(main, R.id.studiewijzers)).performItemClick(0);
        // Peeking leaves the intent in place, so next can still start the guide from it.
        assertEquals(501, shadowOf(app).peekNextStartedActivity().getIntExtra("studiewijzerId", 0));

        Studiewijzer guide = next(Studiewijzer.class);
        assertEquals("Wiskunde B 4 vwo periode 2", guide.getTitle().toString());
        // The default colour is read from a freshly inflated platform row, so the expectation
        // follows the theme rather than a fixed value.
        int plain = ((TextView) View.inflate(guide, android.R.layout.simple_list_item_2, null)
                .findViewById(android.R.id.text1)).getCurrentTextColor();
        List<String> shown = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        for (View row : rows(list(guide, R.id.studiewijzer))) {
            TextView title = (TextView) row.findViewById(android.R.id.text1);
            assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
            colours.add(title.getCurrentTextColor());
            shown.add(title.getText() + " | " + ((TextView) row.findViewById(android.R.id.text2)).getText().toString().trim());
        }
        assertEquals(Arrays.asList(0xFF03A9F4, 0xFF8BC34A, 0xFFF44336, plain), colours);
        assertEquals(Arrays.asList("Week 49: hoofdstuk 4.1 en 4.2 | Lees de theorie en maak de opgaven 1 t/m 18.",
                "Week 50: hoofdstuk 4.3 | Maak opgaven 24 t/m 35. Diagnostische toets aan het eind.",
                "Proefwerk hoofdstuk 4 | Stof: hoofdstuk 4, rekenmachine toegestaan.",
                "Herhaling | Alles nog eens."), shown);
        // The loading view is hidden once the parts have loaded.
        assertEquals(View.GONE, guide.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void failedStudyGuidesLoadShowsASnackbar() {
        loggedIn();
        MainActivity main = startMain();
        // Unreachable, and nothing of the guides in the cache yet.
        server.stop();
        pick(main, 3);
        // The snackbar text is specific to study guides, and the loading view must be hidden after
        // the failure as well.
        await(() -> snackbarShows(main, R.string.ioexeption_studiewijzers));
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
    }
}
