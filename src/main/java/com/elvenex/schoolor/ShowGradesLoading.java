/*
 * Makes the grades tab's loading spinner visible on the UI thread as GradesLoader starts. A layout
 * without the loading view is skipped.
 */
package com.elvenex.schoolor;

import android.view.View;

class ShowGradesLoading implements Runnable {
    final GradesLoader loader;

    ShowGradesLoading(GradesLoader gradesLoader) {
        this.loader = gradesLoader;
    }

    @Override
    public void run() {
        if (this.loader.fragment.rootView.findViewById(R.id.loading) != null) {
            this.loader.fragment.rootView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        }
    }
}
