package com.elvenex.schoolor;

import android.support.design.widget.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Runnable displaying a message in the ComposeSendTask task.
 * */
class ShowMessageRunnable implements Runnable {
    /**
     * The task that requests this Runnable to be executed on the ui
     * thread.
     * */
    final ComposeSendTask task;
    /**
     * The message to show.
     * */
    final JSONObject message;


    /**
     * Create a new Runnable displaying a message for the
     * ComposeSendTask task.
     * @param task The task that requests this Runnable to be executed
     *             on the ui thread.
     * @param message The message to show.
     *
     * The message has the format as returned by
     * MagisterApi.saveMessage();
     * */
    ShowMessageRunnable(final ComposeSendTask task,
                        final JSONObject message) {
        this.task = task;
        this.message = message;
    }

    /**
     * Runs on the ui thread via runOnUiThread. If "Message" is missing, the JSONException is only
     * logged and no snackbar appears. A null listener in setAction leaves the snackbar without an
     * action button.
     */
    @Override
    public void run() {
        try {
            /* Display the Message with key "Message" from the message
             * in a Snackbar on the view from the task.
             */
            Snackbar.make(task.view, message.getString("Message"),
                       Snackbar.LENGTH_SHORT).setAction("Action", null).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
