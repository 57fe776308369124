package com.elvenex.schoolor;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches an api request for a list of contacts from the server and uses this list to
 * populate an AutoCompleteTextView inside the BerichtCompose activity.
 */

class ContactLoadRunnable implements Runnable {

    final BerichtCompose composeActivity;
    final String query;
    final Context context;
    final ContactsCompletionView completionView;

    ContactLoadRunnable(BerichtCompose composeActivity, String query, Context context, ContactsCompletionView completionView) {

        this.composeActivity = composeActivity;
        this.query = query;
        this.context = context;
        this.completionView = completionView;
    }

    @Override
    public void run() {
        try {
            // The query is passed unchanged.
            JSONObject[] results = MagisterApi.searchContacts(query);
            // The adapter is built and set on the UI thread because it touches the completion
            // view.
            this.composeActivity.runOnUiThread(new ContactsAdapterRunnable(this, results));
        } catch (IOException | JSONException e) {
            // On failure, no adapter is posted, so the view keeps its previous adapter.
            e.printStackTrace();
        }
    }
}
