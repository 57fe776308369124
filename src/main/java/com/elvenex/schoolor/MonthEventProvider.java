package com.elvenex.schoolor;

import android.view.View;

import com.alamkanak.weekview.MonthLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

class MonthEventProvider implements MonthLoader.MonthChangeListener {

    /**
     * The fragment housing this EventProvider.
     */
    final SectionFragment homeFragment;

    /**
     * The view returned by the fragment.
     */
    final View rootView;

    /**
     * The fragment that contains this provider.
     */
    final SectionFragment fragment;

    MonthEventProvider(SectionFragment homeFragment, SectionFragment fragment, View rootView) {
        this.homeFragment = homeFragment;
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public List onMonthChange(int startYear, int startMonth) {
        List events = new ArrayList();

        Calendar now = new GregorianCalendar();
        // Start and end are the midnights that begin this month and the next. For startMonth 2
        // (March), start is the first of March and end the first of April.
        Calendar start = new GregorianCalendar(startYear, startMonth, 1);
        Calendar end = new GregorianCalendar(startYear, startMonth + 1, 1);
        if (now.after(start) && now.before(end)) {  // We are currently looking at the current month.
            // Every month except the current one always gets an empty list.
            if (homeFragment.events.size() == 0) {  //  If the current week is not yet loaded in, load it.
                WeekLoader loader = new WeekLoader(fragment, rootView);
                loader.start();
            }
            // This is the fragment's own list, not a copy.
            events = homeFragment.events;  // Give the homefragment's items array to the WeekView to display.
        }
        return events;
    }
}
