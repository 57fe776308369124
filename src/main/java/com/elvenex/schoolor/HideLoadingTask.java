/*
 * Hides the loading view in the activity reached through the LoginRunnable's listener; it changes
 * a view, so it has to run on the UI thread.
 */
package com.elvenex.schoolor;

import android.view.View;

class HideLoadingTask implements Runnable {
    final LoginRunnable loginRunnable;

    HideLoadingTask(LoginRunnable loginRunnable){this.loginRunnable =loginRunnable;}

    @Override
    public void run() {
        loginRunnable.listener.activity.findViewById(R.id.loading).setVisibility(View.GONE);
    }
}
