/*
 * Loads agenda appointments week by week on its own thread and pushes them into the fragment's
 * events list, refreshing the week view after each week. The run first makes sure the user is
 * logged in, shows the spinner, loads week 1, hides the spinner, then loads the remaining weeks.
 * One list collects every week's events, so each refresh shows all the weeks loaded so far.
 */
package com.elvenex.schoolor;

import android.app.Activity;
import android.view.View;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class WeekLoader extends Thread {
    SectionFragment fragment;
    View layout;

    WeekLoader(SectionFragment sectionFragment, View layout) {
        this.fragment = sectionFragment;
        this.layout = layout;
    }

    /**
     * The week is counted from the current week: 0 is this week, 1 the next, and -2 two weeks
     * back. The range runs from that week's Monday to its Friday, both at the current time of day.
     */
    public void loadWeek(int week, List list) {
        Calendar starting = Calendar.getInstance();
        starting.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        starting.add(Calendar.DAY_OF_YEAR, week * 7);
        Date dayone = starting.getTime();
        starting.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        Date daytwo = starting.getTime();
        Date tofrom[] = new Date[2];
        // The two dates are swapped when Friday comes out before Monday, so tofrom[0] always holds
        // the earlier date.
        if (daytwo.before(dayone)) {
            tofrom[1] = dayone;
            tofrom[0] = daytwo;
        } else {
            tofrom[0] = dayone;
            tofrom[1] = daytwo;
        }
        try {
            // A failed fetch adds nothing, but the fragment's events are still refreshed below.
            list.addAll(MagisterApi.getAppointmentEvents(tofrom[0], tofrom[1]));
        } catch (JSONException | NullPointerException | ParseException e) {

        }
        // events is cleared and refilled from list, which holds every week loaded in this run.
        fragment.events.clear();
        fragment.events.addAll(list);
        fragment.updateWeekView(layout);
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        MagisterApi.ensureLoggedIn(activity);
        // ensureLoggedIn sent the user to LoginSchool and closed the main screen: nothing to show.
        if (activity.isFinishing()) {
            return;
        }
        ArrayList lijst = new ArrayList();
        try {
            if (layout != null || fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ShowWeekLoading(this));
            }
        } catch (NullPointerException npe) {
            // Dit bestaat niet meer denk ik.
        }

        // Load week 1 first, then the others
        loadWeek(1, lijst);

        try {
            if (layout != null || fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new HideWeekLoading(this));
            }
        } catch (NullPointerException npe) {
            // This no longer exists.
        }

        // After week 1, this loads weeks -2, -1, 0 and 2, five weeks in all, with no spinner
        // shown.
        for (int x = -2; x < 3; x++) {
            if (x != 1) {
                loadWeek(x, lijst);
            }
        }
    }
}
