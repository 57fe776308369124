/*
 * Fetches the inbox on its own thread and hands the result to the messages tab through Runnables
 * posted to the activity. It turns the spinner on, then shows either an error snackbar, or hides
 * the spinner and sets the new adapter. It runs when the tab is set up, on reload, and after a
 * message is opened. Steps check the fragment or swallow the NullPointerException, since the
 * fragment may have lost its activity meanwhile.
 */
package com.elvenex.schoolor;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesLoader extends Thread {
    ListView listView;
    SectionFragment fragment;

    MessagesLoader(ListView listView, SectionFragment sectionFragment) {
        this.listView = listView;
        this.fragment = sectionFragment;
    }

    @Override
    public void run() {
        JSONArray inboxArray;
        try {
            if(fragment != null) {
                fragment.getActivity().runOnUiThread(new ShowMessagesLoading(this));
            }

            inboxArray = MagisterApi.getMessages(1);

            // A null inbox gets the short snackbar and ends the run here.
            if (inboxArray == null) {
                fragment.getActivity().runOnUiThread(new ShowMessagesErrorSnackbar(this));
                return;
            }
        } catch (JSONException | NullPointerException e) {
            try {
                if (fragment != null && fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new ShowMessagesErrorRetrySnackbar(this));
                }
            } catch (NullPointerException ex) {
                // Die fragment bestond al niet meer.
            }
            return;
        }
        ArrayList<JSONObject> data = new ArrayList<>();

        if (inboxArray != null) {
            int length = inboxArray.length();

            // Entries that are not JSON objects are logged and skipped.
            for (int i = 0; i < length; ++i) {
                try {
                    data.add(inboxArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ArrayAdapter<JSONObject> adapter = new MessagesAdapter(this, listView.getContext(),
                android.R.layout.simple_list_item_2, android.R.id.text1, data, data);

        try {
            if (fragment != null) {
                // The spinner hide is posted before the adapter, so the two run in that order on
                // the UI thread.
                fragment.getActivity().runOnUiThread(new HideMessagesLoading(this));
            }
        } catch (NullPointerException ex) {
            // Ignore the exception, the fragment is gone.
        }

        if (fragment != null && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new SetMessagesAdapter(this, adapter, data));
        }
    }
}
