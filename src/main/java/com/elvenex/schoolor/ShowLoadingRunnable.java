/*
 * Makes the list's loading spinner visible on the UI thread, skipping layouts that have no loading
 * view.
 */
package com.elvenex.schoolor;

import android.view.View;

class ShowLoadingRunnable implements Runnable {

    final StudiewijzerListLoader loader;

    ShowLoadingRunnable(StudiewijzerListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if(loader.homeFragment.rootView.findViewById(R.id.loading) != null){
            loader.homeFragment.rootView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        }
    }
}
