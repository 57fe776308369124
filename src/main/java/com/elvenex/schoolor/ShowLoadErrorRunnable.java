package com.elvenex.schoolor;

import android.support.design.widget.Snackbar;

/**
 * This runnable will show an error in the listview that an item in the list could not be loaded.
 */

class ShowLoadErrorRunnable implements Runnable {

    final StudiewijzerListLoader loader;

    ShowLoadErrorRunnable(StudiewijzerListLoader loader) {

        this.loader = loader;
    }

    @Override
    public void run() {
        // -2 is the value of Snackbar.LENGTH_INDEFINITE.
        Snackbar.make(loader.listView, R.string.ioexeption_studiewijzers, Snackbar.LENGTH_INDEFINITE)
                .setAction("Action", null).show();
        if (loader.homeFragment != null && loader.homeFragment.getActivity() != null) {
            // The spinner is hidden by a second post, which runs after this one on the UI queue.
            loader.homeFragment.getActivity().runOnUiThread(new HideLoadingAfterErrorRunnable(this));
        }
    }
}
