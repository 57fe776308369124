package com.elvenex.schoolor;

import com.alamkanak.weekview.WeekView;

import java.util.Calendar;

/**
 * This runnable can be attached to a weekView and forces that weekView into three day view mode.
 */

class ThreeDayViewSwitcher implements Runnable {

    /**
     * The fragment where this runnable wiull be used.
     */
    final SectionFragment homeFragment;

    /**
     * The weekview that will be set to three days.
     */
    final WeekView weekView;

    ThreeDayViewSwitcher(SectionFragment homeFragment, WeekView weekView) {
        this.homeFragment = homeFragment;
        this.weekView = weekView;
    }

    @Override
    public void run() {
        // The hour and the first day are read before the day count drops to three, then passed
        // back afterwards, hour first and day second.
        double hour = weekView.getFirstVisibleHour();
        Calendar day = weekView.getFirstVisibleDay();
        weekView.setNumberOfVisibleDays(3);
        weekView.goToHour(hour);
        weekView.goToDate(day);
    }
}
