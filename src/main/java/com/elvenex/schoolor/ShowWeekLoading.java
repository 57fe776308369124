/*
 * Shows the agenda's loading spinner before WeekLoader fetches its first week. It looks the
 * spinner up in the loader's layout.
 */
package com.elvenex.schoolor;

import android.view.View;

class ShowWeekLoading implements Runnable {
    final WeekLoader loader;

    ShowWeekLoading(WeekLoader task) {
        this.loader = task;
    }

    @Override
    public void run() {
        if (this.loader.layout.findViewById(R.id.loading) != null) {
            this.loader.layout.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        }
    }
}
