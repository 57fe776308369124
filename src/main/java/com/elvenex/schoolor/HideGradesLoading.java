/*
 * Hides the grades tab's loading spinner on the UI thread once the list is set. Layouts without a
 * loading view are left alone.
 */
package com.elvenex.schoolor;

import android.view.View;

class HideGradesLoading implements Runnable {
    final GradesLoader loader;

    HideGradesLoading(GradesLoader gradesLoader) {
        this.loader = gradesLoader;
    }

    @Override
    public void run() {
        if (this.loader.fragment.rootView.findViewById(R.id.loading) != null) {
            this.loader.fragment.rootView.findViewById(R.id.loading).setVisibility(View.GONE);
        }
    }
}
