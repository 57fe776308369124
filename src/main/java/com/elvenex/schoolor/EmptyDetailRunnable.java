package com.elvenex.schoolor;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * This runnable will be ran on the UiThread when the StudiewijzerDetailLoader could not load any
 * data from the server due to a null pointer or empty list.
 */

class EmptyDetailRunnable implements Runnable {

    /**
     * Reference to the original loader.
     */
    final StudiewijzerDetailLoader loader;

    EmptyDetailRunnable(StudiewijzerDetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // The spinner is hidden before the snackbar appears.
        loader.studiewijzerActivity.findViewById(R.id.loading).setVisibility(View.GONE);
        // This snackbar is anchored on the list's root view, but shows the same text as a load
        // error.
        Snackbar.make(
                loader.studiewijzerActivity.studiewijzerList.getRootView(),
                loader.studiewijzerActivity.getString(R.string.ioexeption_studiewijzers),
                Snackbar.LENGTH_INDEFINITE).show();
    }
}
