package com.elvenex.schoolor;

import android.view.View;

/**
 * A click listener for the login button.
 * @see Login
 * */
class LoginClickListener implements View.OnClickListener {
    /**
     * The activity containing the loading spinner and the login
     * fields.
     * */
    final Login login;

    /**
     * The activity that is used to run functions on the ui thread.
     * */
    final Login activity;

    /**
     * Construct a ClickListener to login to the Magister API async.
     * @param login The activity containing the loading spinner and the
     *              login fields.
     * @param activity The activity that is used to run functions on
     *                 the ui thread.
     * */
    LoginClickListener(final Login login, final Login activity) {
        // login is used to reach views, and activity is used for runOnUiThread. Both are Login
        // instances.
        this.login = login;
        this.activity = activity;
    }

    /**
     * Runs on the ui thread, so the spinner is shown before the login thread starts. Every click
     * starts its own thread.
     */
    @Override
    public void onClick(final View view) {
        /* Show the loading spinner */
        login.findViewById(R.id.loading).setVisibility(View.VISIBLE);

        /* Start the thread that communicates with the Magister4 API */
        Thread thread = new Thread(new LoginRunnable(this));
        thread.start();
    }
}
