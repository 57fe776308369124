// Stand-in for the week view library's month change listener (com.alamkanak.weekview.m).
package com.alamkanak.weekview;

import java.util.List;

public interface m {
    /**
     * Returns the events (o) to show for a month; months count from 0 as in Calendar.MONTH.
     */
    List a(int year, int month);
}
