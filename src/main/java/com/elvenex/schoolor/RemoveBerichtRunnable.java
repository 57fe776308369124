/*
 * Deletes the given message through MagisterApi, sets messagesChanged so MainActivity reloads its
 * message list on resume, and finishes the Bericht screen whether the delete succeeded or failed.
 */
package com.elvenex.schoolor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Removes a message through the API and closes the message screen afterwards.
 */

class RemoveBerichtRunnable implements Runnable {

    final Bericht berichtActivity;
    final JSONObject message;

    RemoveBerichtRunnable(Bericht berichtActivity, JSONObject message) {

        this.berichtActivity = berichtActivity;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            MagisterApi.deleteMessage(this.message);
            // Set only when deleteMessage returned without throwing.
            MagisterApi.messagesChanged = true;
        } catch (IOException |JSONException e) {
            e.printStackTrace();
        }

        this.berichtActivity.finish();
    }
}
