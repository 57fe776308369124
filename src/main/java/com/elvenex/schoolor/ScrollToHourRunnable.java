package com.elvenex.schoolor;

import com.alamkanak.weekview.WeekView;

/**
 * This runnable is attached to a weekview and scrolls to a specified hour after the weekview is ready.
 */

class ScrollToHourRunnable implements Runnable {

    /**
     * The fragment using this runnable.
     */
    final SectionFragment homeFragment;

    /**
     * The weekView to scroll.
     */
    final WeekView weekView;

    /**
     * The hour where the weekView needs to scroll to.
     */
    final double hour;

    /**
     * The hour is a double, so fractions pass through unchanged; 8.5 stays 8.5.
     */
    ScrollToHourRunnable(SectionFragment homeFragment, WeekView weekView, double hour) {
        this.homeFragment = homeFragment;
        this.weekView = weekView;
        this.hour = hour;
    }

    @Override
    public void run() {
        // The hour is fixed at construction and is not read back from the view.
        this.weekView.goToHour(this.hour);
    }
}
