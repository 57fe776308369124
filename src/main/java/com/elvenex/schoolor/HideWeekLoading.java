/*
 * Hides the agenda's loading spinner once WeekLoader has fetched the first week. It looks the
 * spinner up in the loader's layout, not the fragment's root view.
 */
package com.elvenex.schoolor;

import android.view.View;

class HideWeekLoading implements Runnable {
    final WeekLoader loader;

    HideWeekLoading(WeekLoader weekLoader) {
        this.loader = weekLoader;
    }

    @Override
    public void run() {
        if (this.loader.layout.findViewById(R.id.loading) != null) {
            this.loader.layout.findViewById(R.id.loading).setVisibility(View.GONE);
        }
    }
}
