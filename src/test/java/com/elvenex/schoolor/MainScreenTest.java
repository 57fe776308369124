/*
 * Drives the main screen through Robolectric: the drawer's first-run state, section switching and
 * the home button, the agenda's WeekView with its one- and three-day modes saved in the "visual"
 * preferences, lesson details in Event, and a watch request answered through the Wearable data
 * layer. Expected lessons are read straight from the server's afspraken endpoint and compared with
 * what the WeekView's children show, as "id hour name  room". Lesson ids carry their date, which
 * dateOf reads back, and the last test checks MagisterApi.parseAppointments' names, hours and
 * colours on hand-made items.
 */
package com.elvenex.schoolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestSupport {
    /**
     * Keys of the server's timetable, in DayOfWeek order, so index getValue() - 1 is that day.
     */
    private static final String[] DAYS = {"maandag", "dinsdag", "woensdag", "donderdag", "vrijdag", "zaterdag", "zondag"};

    @Test
    public void drawerSwitchesSectionsOpensFromHomeAndIsLearned() throws Exception {
        loggedIn();
        // On the first start the drawer is open and not yet marked as learned, and the title is
        // the app name.
        MainActivity main = startSettled();
        ListView drawer = (ListView) main.navigationDrawer.getView();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(main.navigationDrawer.isDrawerOpen());
        assertFalse(prefs.getBoolean("navigation_drawer_learned", false));
        assertEquals(app.getString(R.string.app_name), main.getActionBar().getTitle().toString());
        assertTrue(main.findViewById(R.id.weekView) != null);

        String[] titles = {"Agenda", "Berichten", "Cijfers", "Studiewijzers"};
        int[] lists = {R.id.weekView, R.id.berichten, R.id.cijfervakken, R.id.studiewijzers};
        // Ending on position 0 leaves the agenda shown; each click must also close the drawer.
        for (int position : new int[] {1, 2, 3, 0}) {
            assertEquals(titles[position], drawer.getAdapter().getItem(position));
            shadowOf(drawer).performItemClick(position);
            ShadowLooper.idleMainLooper();
            assertFalse(main.navigationDrawer.isDrawerOpen());
            assertEquals(titles[position], main.getActionBar().getTitle().toString());
            assertTrue(titles[position], main.findViewById(lists[position]) != null);
        }

        // Opening the drawer from home marks it as learned, so a later start leaves it closed.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(main.navigationDrawer.isDrawerOpen());
        assertTrue(prefs.getBoolean("navigation_drawer_learned", false));
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertFalse(main.navigationDrawer.isDrawerOpen());
        assertFalse(startSettled().navigationDrawer.isDrawerOpen());

        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(Settings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agendaShowsTheServersLessonsAndSwitchesBetweenOneAndThreeDays() throws Exception {
        loggedIn();
        // Weekend lessons on the server, which the agenda must not ask for.
        JSONObject rooster = server.data.getJSONObject("rooster");
        // Saturday and Sunday get Monday's and Tuesday's lessons, which must not show up in the
        // agenda.
        rooster.put("zaterdag", rooster.getJSONArray("maandag")).put("zondag", rooster.getJSONArray("dinsdag"));
        MainActivity main = startSettled();
        WeekView week = (WeekView) main.findViewById(R.id.weekView);
        assertEquals(lessons(week.getFirstVisibleDay(), 3), shown(week));
        assertFalse(shown(week).isEmpty());

        // WeekLoader asks for Monday to Friday of five weeks: 25 school days, from a Monday to the Friday
        // four weeks on, each with its whole timetable.
        TreeSet<LocalDate> days = new TreeSet<>();
        int perWeek = 0;
        for (Object event : main.sectionFragment.events) {
            // Each event's id gives its day through dateOf.
            days.add(dateOf(((WeekViewEvent) event).getId()));
        }
        for (int d = 0; d < 5; d++) {
            perWeek += rooster.getJSONArray(DAYS[d]).length();
        }
        assertEquals(25, days.size());
        assertEquals(DayOfWeek.MONDAY, days.first().getDayOfWeek());
        // From the first Monday, 28 days reach the Monday four weeks on and 4 more its Friday: 32
        // days.
        assertEquals(days.first().plusDays(32), days.last());
        assertTrue(days.stream().allMatch(day -> day.getDayOfWeek().getValue() <= 5));
        // Five weeks, each with every lesson from Monday to Friday.
        assertEquals(5 * perWeek, main.sectionFragment.events.size());

        // Moving to a Monday makes the three shown days Monday to Wednesday, all school days.
        Calendar monday = nextMonday(week);
        assertEquals(lessons(monday, 3), shown(week));
        shadowOf(main).clickMenuItem(R.id.action_one_day);
        assertEquals(lessons(monday, 1), shown(week));
        SharedPreferences visual = app.getSharedPreferences("visual", 0);
        // Choosing one day saves viewweek as false.
        assertFalse(visual.getBoolean("viewweek", true));

        // A new start shows one day again; three days is saved in turn.
        MainActivity again = startSettled();
        WeekView week2 = (WeekView) again.findViewById(R.id.weekView);
        monday = nextMonday(week2);
        assertEquals(lessons(monday, 1), shown(week2));
        shadowOf(again).clickMenuItem(R.id.action_three_days);
        assertEquals(lessons(monday, 3), shown(week2));
        assertTrue(visual.getBoolean("viewweek", false));
    }

    @Test
    public void tappedLessonShowsItsDetailsAndOneThatCantBeLoadedClosesWithAToast() throws Exception {
        loggedIn();
        MainActivity main = startSettled();
        WeekView week = (WeekView) main.findViewById(R.id.weekView);
        Calendar monday = nextMonday(week);
        View first = week.getChildAt(0);
        // Each child view is tagged with its WeekViewEvent, whose id holds the lesson's date.
        long id = ((WeekViewEvent) first.getTag()).getId();
        assertEquals(dateOf(id), LocalDate.of(monday.get(Calendar.YEAR), monday.get(Calendar.MONTH) + 1, monday.get(Calendar.DAY_OF_MONTH)));
        first.performClick();

        Intent intent = shadowOf(app).peekNextStartedActivity();
        // The lesson's id goes to Event as the eventid extra.
        assertEquals(id, intent.getLongExtra("eventid", 0));
        Event event = next(Event.class);
        await(() -> event.findViewById(R.id.name).getVisibility() == View.VISIBLE);
        // All texts of the detail screen, with the lesson hour first and the homework last.
        assertEquals(Arrays.asList("1", "Wiskunde - JAN", "08:30", "09:20", "B12", "J. Janssen", "Wiskunde",
                "Maak opgave 12 t/m 18 van paragraaf 4.2"), texts(event.findViewById(android.R.id.content)));
        assertEquals(View.GONE, event.findViewById(R.id.loading).getVisibility());

        // With the school out of reach and nothing cached, the next lesson can't be loaded.
        long next = ((WeekViewEvent) week.getChildAt(1).getTag()).getId();
        server.stop();
        // With the server stopped and nothing cached, Event closes and shows the ioexeption_event
        // toast.
        Event lost = Robolectric.buildActivity(Event.class, new Intent(app, Event.class).putExtra("eventid", next)).setup().get();
        await(lost::isFinishing);
        assertEquals(app.getString(R.string.ioexeption_event), ShadowToast.getTextOfLatestToast());

        // One whose saved answer is no JSON closes the same way.
        long third = ((WeekViewEvent) week.getChildAt(2).getTag()).getId();
        // The cache key is the school URL, the person path, "/afspraken/" and the id; "<html>" is
        // saved there as text that is no JSON.
        MagisterApi.writeCache(MagisterApi.schoolUrl + MagisterApi.personPath + "/afspraken/" + third, "<html>");
        Event unreadable = Robolectric.buildActivity(Event.class, new Intent(app, Event.class).putExtra("eventid", third)).setup().get();
        await(unreadable::isFinishing);
    }

    @Test
    public void watchRequestIsAnsweredWithTodaysLessons() throws Exception {
        loggedIn();
        // Today gets Monday's timetable, so the answer holds lessons on any day.
        JSONObject rooster = server.data.getJSONObject("rooster");
        // Today's key gets Monday's timetable.
        rooster.put(DAYS[LocalDate.now().getDayOfWeek().getValue() - 1], rooster.getJSONArray("maandag"));
        MainActivity main = startSettled();

        AtomicReference<String> answer = new AtomicReference<>();
        // Listens on the phone side for the answer item under "/magister/afspraken" and keeps its
        // DataMap as text.
        DataApi.DataListener watch = events -> {
            for (DataEvent event : events) {
                if (event.getDataItem().getUri().getPath().equals("/magister/afspraken")) {
                    answer.set(DataMapItem.fromDataItem(event.getDataItem()).getDataMap().toString());
                }
            }
        };
        Wearable.DataApi.addListener(main.apiClient, watch);
        try {
            // The request is put under "/request" followed by the answer's path.
            Wearable.DataApi.putDataItem(main.apiClient, PutDataMapRequest.create("/request/magister/afspraken").asPutDataRequest());
            await(() -> answer.get() != null);
        } finally {
            Wearable.DataApi.removeListener(main.apiClient, watch);
        }
        JSONObject today = new JSONObject(MagisterApi.httpGet(server.url() + "/api/personen/4711/afspraken?van="
                + LocalDate.now() + "&tot=" + LocalDate.now()));
        // Monday's timetable has four lessons, so today has four too.
        assertEquals(4, today.getJSONArray("Items").length());
        // The answer begins with today's server JSON under "afspraken", followed by a no_cache
        // entry.
        assertTrue(answer.get(), answer.get().startsWith("{afspraken=" + today + ", no_cache="));
    }

    @Test
    public void parseAppointmentsCutsTheNameAndColoursByKindAndHour() throws Exception {
        // Every item starts at 07:30 UTC and ends at 08:20 UTC.
        String times = ",'Start':'2026-03-02T07:30:00.0000000Z','Einde':'2026-03-02T08:20:00.0000000Z'";
        JSONObject data = new JSONObject(("{'Items':["
                + "{'Id':1,'Omschrijving':'Wiskunde - JAN','Lokatie':'B12','LesuurVan':3,'InfoType':1" + times + "},"
                + "{'Id':2,'Omschrijving':'Mentoruur','Lokatie':'A1','LesuurVan':2,'InfoType':2" + times + "},"
                + "{'Id':3,'Omschrijving':'Pre - test - KOK','Lokatie':'C3','InfoType':0" + times + "},"
                + "{'Id':4,'Omschrijving':'Frans-BRU','Lokatie':'A9','LesuurVan':1,'InfoType':0" + times + "}]}")
                .replace('\'', '"'));
        // Called with null for both other arguments; the events come back in the items' order.
        List events = MagisterApi.parseAppointments(null, null, data);

        // "Wiskunde - JAN" at B12 becomes "Wiskunde  B12", "Pre - test - KOK" loses only its last
        // " - KOK", and "Mentoruur" and "Frans-BRU", without a spaced dash, keep their name and
        // get no room.
        String[] names = {"Wiskunde  B12", "Mentoruur", "Pre - test  C3", "Frans-BRU"};
        // The location field holds the lesson hour as text; an item without LesuurVan gets "0".
        String[] locations = {"3", "2", "0", "1"};
        // InfoType 1 is indigo, 2 red and 0 light blue, each darkened for its hour by colour();
        // with no lesson hour the base light blue is used unchanged.
        int[] colours = {colour(63, 81, 181, 3), colour(244, 67, 54, 2), Color.rgb(3, 169, 244), colour(3, 169, 244, 1)};
        for (int i = 0; i < 4; i++) {
            WeekViewEvent event = (WeekViewEvent) events.get(i);
            assertEquals(i + 1, event.getId());
            assertEquals(names[i], field(event, "name"));
            assertEquals(locations[i], field(event, "location"));
            assertEquals("colour " + i, colours[i], field(event, "color"));
            // The start keeps the item's instant, whatever the device's time zone.
            assertEquals(Instant.parse("2026-03-02T07:30:00Z").toEpochMilli(), ((Calendar) field(event, "start")).getTimeInMillis());
        }
    }

    /** The main screen, once its agenda has loaded the weeks around this one. */
    private MainActivity startSettled() throws Exception {
        MainActivity main = launch().get();
        // settle joins the app's threads and then runs what they posted on the main looper.
        settle();
        return main;
    }

    /**
     * Scrolls the week view to the first Monday after the day it shows, which the agenda has loaded (or
     * loads then, when it asked for no month that held today).
     */
    private static Calendar nextMonday(WeekView week) throws InterruptedException {
        Calendar day = week.getFirstVisibleDay();
        do {
            day.add(Calendar.DATE, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        week.goToDate(day);
        settle();
        return day;
    }

    /** The lessons the week view shows, as "id lesson-hour name". */
    private static List<String> shown(WeekView week) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < week.getChildCount(); i++) {
            // Each child's text is the lesson hour, the name and, after two spaces, the room.
            shown.add(((WeekViewEvent) week.getChildAt(i).getTag()).getId() + " " + ((TextView) week.getChildAt(i)).getText());
        }
        return shown;
    }

    /** The server's lessons from Monday to Friday among the n days from day, as the week view should show them. */
    private List<String> lessons(Calendar day, int n) throws Exception {
        LocalDate first = LocalDate.of(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        JSONArray items = new JSONObject(MagisterApi.httpGet(server.url() + "/api/personen/4711/afspraken?van="
                + first + "&tot=" + first.plusDays(n - 1))).getJSONArray("Items");
        List<String> lessons = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Weekend items are dropped, as the agenda never shows them.
            if (dateOf(item.getLong("Id")).getDayOfWeek().getValue() <= 5) {
                lessons.add(item.getLong("Id") + " " + item.getInt("LesuurVan") + " "
                        + item.getJSONArray("Vakken").getJSONObject(0).getString("Naam") + "  " + item.getString("Lokatie"));
            }
        }
        return lessons;
    }

    /** The server numbers each lesson by its date and its place in that day. */
    private static LocalDate dateOf(long lessonId) {
        // Dividing by 100 drops the last two digits, the place in the day, and the rest is read as
        // yyyyMMdd.
        return LocalDate.parse(String.valueOf(lessonId / 100), DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** An RGB colour with its HSV value raised to 1.2 once per lesson hour. */
    private static int colour(int r, int g, int b, int hours) {
        float[] hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);
        // Value lies between 0 and 1, so a power above 1 darkens it: with 3 hours the exponent is
        // 1.2³ = 1.728, and a value of 0.71 becomes about 0.55.
        hsv[2] = (float) Math.pow(hsv[2], Math.pow(1.2, hours));
        return Color.HSVToColor(hsv);
    }

    private static Object field(WeekViewEvent event, String name) throws Exception {
        Field field = WeekViewEvent.class.getDeclaredField(name);
        // The event's fields are private, so they are read by reflection.
        field.setAccessible(true);
        return field.get(event);
    }
}
