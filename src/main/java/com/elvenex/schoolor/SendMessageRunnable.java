package com.elvenex.schoolor;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a message through the API and closes the activity afterwards.
 */

class SendMessageRunnable implements Runnable {

    final Bericht berichtActivity;
    final JSONObject message;

    SendMessageRunnable(Bericht berichtActivity, JSONObject message) {

        this.berichtActivity = berichtActivity;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            MagisterApi.saveMessage(this.message);
        } catch (IOException |JSONException e) {
            e.printStackTrace();
            return;
        }

        // The flag is set and the activity finished only when sending does not throw.
        MagisterApi.messagesChanged = true;
        this.berichtActivity.runOnUiThread(new FinishActivityRunnable(this));
    }
}
