// Stand-in for the week view library's MonthLoader: here only the listener that it asks for a month's events.
package com.alamkanak.weekview;

import java.util.List;

public class MonthLoader {
    public interface MonthChangeListener {
        /**
         * Returns the events (WeekViewEvent) to show for a month; months count from 0 as in Calendar.MONTH.
         */
        List onMonthChange(int newYear, int newMonth);
    }
}
