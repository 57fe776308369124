/*
 * Hides the list's loading spinner on the UI thread after the study guide list is applied.
 */
package com.elvenex.schoolor;

import android.view.View;

class HideLoadingRunnable implements Runnable {

    final StudiewijzerListLoader loader;

    HideLoadingRunnable(StudiewijzerListLoader loader) {
        this.loader = loader;
    }

    /**
     * The lookup returns null when the root view has no loading view, and that case is skipped.
     */
    @Override
    public void run() {
        //Hide loading animation
        if(loader.homeFragment.rootView.findViewById(R.id.loading) != null){
            loader.homeFragment.rootView.findViewById(R.id.loading).setVisibility(View.GONE);
        }
    }
}
