/*
 * Shows a short "Verzenden..." snackbar, then passes the click to the compose activity's
 * sendMessage. A JSONException thrown by that call is only logged.
 */
package com.elvenex.schoolor;

import android.support.design.widget.Snackbar;
import android.view.View;

import org.json.JSONException;

class SendButtonClickListener implements View.OnClickListener {

    final BerichtCompose composeActivity;

    SendButtonClickListener(BerichtCompose composeActivity) {
        this.composeActivity = composeActivity;
    }

    @Override
    public void onClick(View v) {
        // The snackbar appears before sending starts, whether or not the send succeeds.
        Snackbar.make(v, "Verzenden...", Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show();
        try {
            this.composeActivity.sendMessage(v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
