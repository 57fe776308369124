package com.elvenex.schoolor;

import android.view.View;

/**
 * This runnable will only run after an ErrorRunnable and will remove the load spinner
 * when an error occurs while loading the list.
 */

class HideLoadingAfterErrorRunnable implements Runnable {

    final ShowLoadErrorRunnable errorRunnable;

    HideLoadingAfterErrorRunnable(ShowLoadErrorRunnable errorRunnable) {

        this.errorRunnable = errorRunnable;
    }

    @Override
    public void run() {
        // Reaches the fragment through the error runnable's loader. If the loading view is
        // missing, nothing happens.
        if (errorRunnable.loader.homeFragment.rootView.findViewById(R.id.loading) != null) {
            errorRunnable.loader.homeFragment.rootView.findViewById(R.id.loading).setVisibility(View.GONE);
        }
    }
}
