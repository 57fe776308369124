/*
 * Hosts one tab of the main screen, chosen by the section_number argument: 1 is the agenda week
 * view, 2 messages, 3 grades, 4 studiewijzers, and anything else a plain layout. onCreateView
 * inflates the tab's layout into rootView and starts its loader thread, which later posts UI work
 * back through getActivity(). The agenda methods post WeekView changes to the UI thread. They
 * store the one-day or three-day choice in the visual preferences, which setupAgenda reads the
 * next time the view is built. The events list is shared with WeekLoader, which replaces its
 * contents after each week it loads.
 */
package com.elvenex.schoolor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alamkanak.weekview.WeekView;

import java.util.ArrayList;
import java.util.Calendar;

public class SectionFragment extends Fragment {
    /**
     * WeekLoader.loadWeek fills this from its own thread. Each call clears it and adds every event
     * gathered so far.
     */
    public ArrayList events = new ArrayList();
    /**
     * This is set in onCreateView, and the methods below that look up views in it need
     * onCreateView to have run.
     */
    View rootView;

    /**
     * Only the section number is kept, in the arguments bundle, so it survives the system
     * recreating the fragment.
     */
    public static SectionFragment newInstance(int sectionNumber, MainActivity activity) {
        SectionFragment fragment = new SectionFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The redraw is posted to the UI thread and dropped when getActivity() returns null.
     */
    public void redrawWeekView() {
        WeekView weekView = (WeekView) rootView.findViewById(R.id.weekView);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new WeekViewRedrawer(this, weekView));
        }
    }

    /**
     * Stores false under viewweek so that setupAgenda later starts in one-day mode. Both the write
     * and the switch are skipped when there is no activity.
     */
    public void switchToOneDay() {
        WeekView weekView = (WeekView) rootView.findViewById(R.id.weekView);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new OneDayViewSwitcher(this, weekView));

            SharedPreferences.Editor editor = rootView.getContext()
                    .getSharedPreferences("visual", Context.MODE_PRIVATE).edit();
            editor.putBoolean("viewweek", false);
            editor.apply();
        }
    }

    /**
     * Stores true under viewweek, which setupAgenda maps to three visible days.
     */
    public void switchToThreeDays() {
        WeekView weekView = (WeekView) rootView.findViewById(R.id.weekView);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ThreeDayViewSwitcher(this, weekView));

            SharedPreferences.Editor editor = rootView.getContext()
                    .getSharedPreferences("visual", Context.MODE_PRIVATE).edit();
            editor.putBoolean("viewweek", true);
            editor.apply();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // MagisterApi holds this context in a static field, and it is set before any loader thread
        // below starts.
        MagisterApi.context = getContext();

        switch (getArguments().getInt("section_number")) {
            case 2:
                rootView = inflater.inflate(R.layout.fragment_berichten, container, false);
                break;
            case 3:
                rootView = inflater.inflate(R.layout.fragment_cijfers, container, false);
                break;
            case 4:
                rootView = inflater.inflate(R.layout.fragment_studiewijzers, container, false);
                break;
            case 1:
                rootView = inflater.inflate(R.layout.fragment_agenda, container, false);
                break;
            default:
                rootView = inflater.inflate(R.layout.fragment_main, container, false);
                break;
        }

        setupTab(getArguments().getInt("section_number"), rootView);

        // Only the agenda scrolls. Hours 7 to 15 scroll to the current hour, so at 10:30 the view
        // scrolls to 10, and at 20:00 it scrolls to 8.
        if (getArguments().getInt("section_number") == 1) {
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);

            // Late in the evening or early in the morning -> 8
            if (hour < 7 || hour > 15) {
                scrollWeekTo(8);
            } else {
                scrollWeekTo(hour);
            }
        }
        return rootView;
    }

    /**
     * Starts a new MessagesLoader on the same list view that setupMessages uses.
     */
    public void reloadMessages() {
        ListView listView = (ListView) rootView.findViewById(R.id.berichten);

        Thread t = new MessagesLoader(listView, this);
        t.start();
    }

    public void scrollWeekTo(double hour) {
        WeekView weekView = (WeekView) rootView.findViewById(R.id.weekView);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ScrollToHourRunnable(this, weekView, hour));
        }
    }

    /**
     * Sections without a case here, including the default layout, start no loader.
     */
    public void setupTab(int number, View v) {
        switch (number) {
            case 3:
                setupGrades(number, v);
                break;
            case 2:
                setupMessages(number, v);

                // Only the messages tab wires the floating button, to the compose screen.
                FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);
                fab.setOnClickListener(new ComposeClickListener(this, v));
                break;
            case 4:
                setupStudiewijzers(number, v);
                break;
            case 1:
                setupAgenda(number, v);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // After the base call, the host is cast to MainActivity and told which section attached.
        // Any other host activity makes the cast throw.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt("section_number"));
    }

    public void setupAgenda(int number, View v) {
        WeekView mWeekView = (WeekView) v.findViewById(R.id.weekView);

        SharedPreferences prefs = v.getContext().getSharedPreferences("visual", Context.MODE_PRIVATE);
        // A stored choice wins, and without one the default_view_as_week resource decides. true
        // gives three visible days, false gives one.
        boolean viewWeek = prefs.getBoolean("viewweek", getResources()
                .getBoolean(R.bool.default_view_as_week));

        if (viewWeek) {
            mWeekView.setNumberOfVisibleDays(3);
        } else {
            mWeekView.setNumberOfVisibleDays(1);
        }

        // Set listener to change the events when user swipes.
        mWeekView.setMonthChangeListener(new MonthEventProvider(this, this, v));

        // Set an action when any event is clicked.
        mWeekView.setOnEventClickListener(new EventClickHandler(this, new Intent(getActivity(), Event.class)));
    }

    /**
     * Loading runs on a separate thread. The list gets its adapter later, when MessagesLoader
     * posts SetMessagesAdapter.
     */
    public void setupMessages(int number, View v) {
        ListView listView = (ListView) v.findViewById(R.id.berichten);

        Thread t = new MessagesLoader(listView, this);
        t.start();
    }

    /**
     * It takes the view to search as a parameter, so WeekLoader can pass its own layout.
     */
    public void updateWeekView(View v) {
        WeekView weekView = (WeekView) v.findViewById(R.id.weekView);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new WeekViewReloader(this, weekView));
        }
    }

    /**
     * StudiewijzerListLoader runs on its own thread, like the other tab loaders.
     */
    public void setupStudiewijzers(int number, View v) {
        ListView listView = (ListView) v.findViewById(R.id.studiewijzers);

        Thread t = new StudiewijzerListLoader(listView, this);
        t.start();
    }

    /**
     * GradesLoader runs on its own thread and posts its spinner, list and errors back through this
     * fragment's activity.
     */
    public void setupGrades(int number, View v) {
        ListView listView = (ListView) v.findViewById(R.id.cijfervakken);

        Thread t = new GradesLoader(listView, this);
        t.start();
    }
}
