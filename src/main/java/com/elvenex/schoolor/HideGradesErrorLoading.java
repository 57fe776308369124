/*
 * Hides the grades tab's loading spinner after a load error. It reaches the fragment through the
 * snackbar task's loader and does nothing when the layout has no loading view.
 */
package com.elvenex.schoolor;

import android.view.View;

class HideGradesErrorLoading implements Runnable {
    final ShowGradesErrorSnackbar snackbarTask;

    HideGradesErrorLoading(ShowGradesErrorSnackbar showGradesErrorSnackbar) {
        this.snackbarTask = showGradesErrorSnackbar;
    }

    @Override
    public void run() {
        if (snackbarTask.loader.fragment.rootView.findViewById(R.id.loading) != null) {
            snackbarTask.loader.fragment.rootView.findViewById(R.id.loading).setVisibility(View.GONE);
        }
    }
}
