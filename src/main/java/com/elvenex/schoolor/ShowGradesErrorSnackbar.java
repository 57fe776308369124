/*
 * Shows the grades load error in a snackbar that stays until dismissed, then hides the spinner.
 * This already runs on the UI thread, so the posted hide runs at once.
 */
package com.elvenex.schoolor;

import android.support.design.widget.Snackbar;

class ShowGradesErrorSnackbar implements Runnable {
    final GradesLoader loader;

    ShowGradesErrorSnackbar(GradesLoader gradesLoader) {
        this.loader = gradesLoader;
    }

    @Override
    public void run() {
        Snackbar.make(loader.listView, R.string.ioexeption_cijfers, Snackbar.LENGTH_INDEFINITE).setAction("Action", null).show();
        if (loader.fragment != null && loader.fragment.getActivity() != null) {
            loader.fragment.getActivity().runOnUiThread(new HideGradesErrorLoading(this));
        }
    }
}
