/*
 * Stores a message through the API on the calling thread and raises the messagesChanged flag.
 * Unlike sending, saving leaves the activity open.
 */
package com.elvenex.schoolor;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves a message through the API.
 */

class SaveMessageRunnable implements Runnable {

    final Bericht berichtActivity;
    final JSONObject message;

    SaveMessageRunnable(Bericht berichtActivity, JSONObject message) {

        this.berichtActivity = berichtActivity;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            MagisterApi.saveMessage(this.message);
            // The flag is raised only when saveMessage returns without throwing.
            MagisterApi.messagesChanged = true;
        } catch (IOException |JSONException e) {
            e.printStackTrace();
        }
    }
}
