// Stand-in for the week view library's event click listener (com.alamkanak.weekview.j).
package com.alamkanak.weekview;

import android.graphics.RectF;

public interface j {
    /**
     * Gets the tapped event and its block's rectangle in the WeekView.
     */
    void a(o event, RectF eventRect);
}
