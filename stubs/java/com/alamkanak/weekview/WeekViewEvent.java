// Stand-in for the week view library's event (WeekViewEvent): one block in the WeekView.
package com.alamkanak.weekview;

import java.util.Calendar;

public class WeekViewEvent {
    final long id;
    final String name;
    final Calendar start;
    final Calendar end;
    String location;
    int color;

    public WeekViewEvent(long id, String name, Calendar start, Calendar end) {
        this.id = id;
        this.name = name;
        this.start = start;
        this.end = end;
    }

    /**
     * The location is shown before the name.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public long getId() {
        return id;
    }
}
