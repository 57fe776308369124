// Stand-in for the week view library's event (com.alamkanak.weekview.o): one block in the WeekView.
package com.alamkanak.weekview;

import java.util.Calendar;

public class o {
    final long id;
    final String name;
    final Calendar start;
    final Calendar end;
    String label;
    int color;

    public o(long id, String name, Calendar start, Calendar end) {
        this.id = id;
        this.name = name;
        this.start = start;
        this.end = end;
    }

    /**
     * The label is shown before the name, e.g. the lesson hour.
     */
    public void a(String label) {
        this.label = label;
    }

    public void a(int color) {
        this.color = color;
    }

    public long f() {
        return id;
    }
}
