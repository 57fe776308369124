package com.elvenex.schoolor;

import android.widget.EditText;

/**
 * A Runnable for the LoginRunnable task that displays server errors.
 * */
class LoginErrorRunnable implements Runnable {
    /**
     * The LoginRunnable that executes this Runnable.
     * */
    final LoginRunnable task;

    /**
     * Constructs a new Runnable for the LoginRunnable task that displays server
     * errors.
     * @param task The LoginRunnable that executes this Runnable.
     * */
    LoginErrorRunnable(final LoginRunnable task) {
        this.task = task;
    }

    /**
     * Runs on the ui thread, and every outcome sets the error on the password field. Only an exact
     * string match with the known invalid username/password text gets the app's own message. Any
     * other wording is shown as the server sent it.
     */
    @Override
    public void run() {
        EditText password =
            ((EditText) task.listener.login.findViewById(R.id.password));
        final Boolean wrongUserPass =
            task.listener.login.getString(
                R.string.magister_error_invalid_username_password)
                .equals(MagisterApi.lastMessage);
        /* if the error message is a wrong username/password magister
         * error, show our own message for it
         */
        if (wrongUserPass) {
            password.setError(
                task.listener.login.getString(R.string.wrongpassword));
        }
        /* If there was an error from the server, display that on the
         * password field.
         */
        else if (MagisterApi.lastMessage != null) {
            // A null lastError means no server reason is known, so the generic message is used.
            password.setError(MagisterApi.lastMessage);
        }
        /* If we don't know the error, display a generic unknown error
         * message.
         */
        else {
            password.setError(
                task.listener.login.getString(R.string.unknownerror));
        }
    }
}
