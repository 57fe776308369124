package com.elvenex.schoolor;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * This class will be ran on the uithread when loading fails while
 * running an adjacent StudiewijzerDetailLoader.
 */

class LoadDetailErrorRunnable implements Runnable {

    /**
     * Reference to the original loader.
     */
    final StudiewijzerDetailLoader loader;

    LoadDetailErrorRunnable(StudiewijzerDetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // The spinner is hidden before the snackbar appears.
        loader.studiewijzerActivity.findViewById(R.id.loading).setVisibility(View.GONE);

        //TODO: error handler/just give a message and exit the activity?
        Snackbar.make(
                loader.studiewijzerActivity.studiewijzerList,
                loader.studiewijzerActivity.getString(R.string.ioexeption_studiewijzers),
                Snackbar.LENGTH_INDEFINITE).show();
    }
};
