package com.elvenex.schoolor;

import android.widget.EditText;

import java.io.IOException;

import org.json.JSONException;

/**
 * A Runnable for the LoginClickListener that logs in to the Magister 4
 * server and saves the credentials if successful.
 * Used in the run() method of a Thread in the
 * LoginClickListener.onClick(); method.
 * */
class LoginRunnable implements Runnable {
    /**
     * The ClickListener that executes this Runnable.
     * */
    final LoginClickListener listener;

    /**
     * Constructs a new Runnable for the LoginClickListener that logs
     * in to the Magister 4 server and saves the credentials if
     * successful.
     * @param listener The ClickListener that executes this Runnable.
     * */
    LoginRunnable(final LoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The username and password are passed to MagisterApi.login exactly as typed, with no
        // trimming.
        String username = ((EditText) listener.login.findViewById(R.id.username))
            .getText().toString();
        String password = ((EditText) listener.login.findViewById(R.id.password))
            .getText().toString();

        // A false result posts LoginErrorRunnable, which reads MagisterApi.lastMessage. An exception
        // posts ShowPasswordErrorTask instead. Either way HideLoadingTask is posted after
        // it, and runOnUiThread queues them in that order.
        try {
            /* Try logging in */
            if (MagisterApi.login(username, password)) {
                /* Save given login details if login succeed */
                listener.login.saveCredentials(username, password);
            } else {
                /* Display an error if login failed */
                listener.activity.runOnUiThread(new LoginErrorRunnable(this));
            }
        } catch (IOException | JSONException exception) {
            /* Notify the user that the login attempt failed */
            listener.activity.runOnUiThread(new ShowPasswordErrorTask(this));
            exception.printStackTrace();
        }
        /* Update the ui now that the login attempt is done */
        listener.activity.runOnUiThread(new HideLoadingTask(this));
    }
}
