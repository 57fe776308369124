/*
 * Fetches a message on a background thread and posts the outcome to the UI thread. The outcome is
 * either ShowErrorAndCloseTask or MessageDetailRunnable with the loaded JSON. On success, the
 * message is stored in the activity's bericht field before the detail runnable is posted, which
 * unlocks the menu actions.
 */
package com.elvenex.schoolor;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class LoadBerichtTask implements Runnable {
    final Bericht berichtActivity;
    final Integer berichtId;
    final Integer berichtType;
    /**
     * Bericht passes itself for both this field and berichtActivity.
     */
    final Bericht uiActivity;

    LoadBerichtTask(Bericht berichtActivity, Integer berichtId, Integer berichtType, Bericht uiActivity) {
        this.berichtActivity = berichtActivity;
        this.berichtId = berichtId;
        this.berichtType = berichtType;
        this.uiActivity = uiActivity;
    }

    @Override
    public void run() {
        JSONObject message = null;
        try {
            message = MagisterApi.getMessage(berichtId, berichtType, true);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // An IOException, a JSONException and a null result all end in the same error path.
        if (message == null) {
            berichtActivity.runOnUiThread(new ShowErrorAndCloseTask(this));
        } else {
            berichtActivity.bericht = message;
            berichtActivity.runOnUiThread(new MessageDetailRunnable(this, message));
        }
    }
}
