package com.elvenex.schoolor;

import android.view.View;

import java.io.IOException;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Runnable for the sendTask task.
 * */
class ComposeSendTask implements Runnable {
    /**
     * The compose activity running the task.
     * */
    final BerichtCompose compose;
    /**
     * The message to send.
     * */
    final JSONObject message;
    /**
     * A view to create snackbars on.
     * */
    final View view;

    /**
     * Create a new sendTask task.
     * @param compose The compose activity running the task.
     * @param message The message to send.
     * @param view A view to create snackbars on.
     *
     * The compose and view are used to show a snackbar with an error
     * message when appropriate.
     * */
    ComposeSendTask(final BerichtCompose compose, final JSONObject message,
                    final View view) {
        this.compose = compose;
        this.message = message;
        this.view = view;
    }

    /**
     * sendMessage does network I/O, so this may run off the ui thread. The snackbar is posted
     * through runOnUiThread rather than shown here.
     */
    @Override
    public void run() {
        // Starts true, so only a reply with a "Message" key or a failed send keeps the compose
        // activity open.
        Boolean finish = true;
        try {
            /* Send the message and get a JSONObject containing the
             * server's response.
             */
            JSONObject response = MagisterApi.saveMessage(message);

            if (response.has("Message")) {
                // Keep the activity open while the server's message is shown in a snackbar.
                finish = false;
                /* If the server's response contains a message, there
                 * probably was an error and we want to display that.
                 */
                compose.runOnUiThread(new ShowMessageRunnable(this, response));
            }
        } catch (IOException | JSONException e) {
            // Nothing was sent: the activity stays open with the message and says so.
            finish = false;
            compose.runOnUiThread(new ShowMessageRunnable(this, new JSONObject(
                    Collections.singletonMap("Message", compose.getString(R.string.unknownerror)))));
            e.printStackTrace();
        }
        if (finish) {
            /* If there were no errors, we consider the message to be
             * sent successfully and we finish the activity.
             */
            compose.finish();
        }
    }
}
