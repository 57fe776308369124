/*
 * Marks the password field with the generic unknown-error message on the activity reached through
 * the LoginRunnable's listener.
 */
package com.elvenex.schoolor;

import android.widget.EditText;

class ShowPasswordErrorTask implements Runnable {
    final LoginRunnable loginRunnable;
    ShowPasswordErrorTask(LoginRunnable loginRunnable){this.loginRunnable=loginRunnable;}

    @Override
    public void run() {
        ((EditText)loginRunnable.listener.activity.findViewById(R.id.password)).setError(loginRunnable.listener.activity.getString(R.string.unknownerror));
    }
}
