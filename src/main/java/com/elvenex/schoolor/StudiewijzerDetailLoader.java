package com.elvenex.schoolor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class runs as a separate thread and loads in the items inside a study information list
 * into the correct activity.
 */
public class StudiewijzerDetailLoader extends Thread {

    /**
     * The activity running the loader.
     */
    final Studiewijzer studiewijzerActivity;

    /**
     * The id of the studyinfo this loader is intended to show.
     */
    int studiewijzerId;

    StudiewijzerDetailLoader(Studiewijzer activity, int studiewijzerId) {
        this.studiewijzerActivity = activity;
        this.studiewijzerId  = studiewijzerId;
    }

    @Override
    public void run() {
        // Starts as an empty object, so a null or empty response leads to EmptyDetailRunnable.
        JSONObject studiewijzerDetail = new JSONObject();
        try {
            MagisterApi.loadAccount();
            studiewijzerDetail = MagisterApi.getStudyGuide(this.studiewijzerId);
        } catch (JSONException e) {
            // On a JSONException, the error is posted and the method returns early, before any
            // adapter is built.
            this.studiewijzerActivity.runOnUiThread(new LoadDetailErrorRunnable(this));

            return;
        }

        if (studiewijzerDetail != null && studiewijzerDetail.length() != 0) {
            JSONArray itemlist = studiewijzerDetail.optJSONObject("Onderdelen").optJSONArray("Items");

            List<JSONObject> displaylist = new ArrayList();
            for (int i = 0; i < itemlist.length(); i++) {
                // optJSONObject gives null for non-object entries, which are still added;
                // ItemColorAdapter catches the resulting NullPointerException.
                displaylist.add(itemlist.optJSONObject(i));
            }
            // The adapter is built on this thread but attached on the UI thread by
            // ShowItemsRunnable.
            ItemColorAdapter adapter = new ItemColorAdapter(this, this.studiewijzerActivity.studiewijzerList.getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, displaylist, displaylist);
            this.studiewijzerActivity.runOnUiThread(new ShowItemsRunnable(this, adapter));
        } else {
            this.studiewijzerActivity.runOnUiThread(new EmptyDetailRunnable(this));
        }
    }
}
