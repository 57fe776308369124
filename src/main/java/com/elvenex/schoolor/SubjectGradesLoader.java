package com.elvenex.schoolor;

import android.util.Log;
import android.widget.ArrayAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Thread that gets grades for the grades activity.
 * */
public class SubjectGradesLoader extends Thread {
    /**
     * The cijfers activity (grades activity) that this thread gets
     * grades for.
     * */
    final Cijfers activity;

    /**
     * Construct a new SubjectGradesLoader that will get grades for a specific cijfers
     * activity.
     * @param activity The activity to get grades for.
     * */
    public SubjectGradesLoader(final Cijfers activity) {
        this.activity = activity;
    }

    /**
     * Runs on this worker thread, and every view change is posted through runOnUiThread. On an
     * exception the trace is logged and the error is shown as for a null result.
     */
    @Override
    public void run() {
        try {
            /* Get the grades for the specified grades vakId */
            JSONArray data = MagisterApi.getGradesForSubject(activity.cijferVakId);
            Log.v("Schoolor", "VakId "+activity.cijferVakId);
            List<JSONObject> values = new ArrayList<>();

            // A null result means the grades could not be loaded. An empty array still builds an
            // adapter, just with no rows.
            if (data == null) {
                /* If no grades could be loaded, notify the user of
                 * this.
                 */
                activity.runOnUiThread(new GradesErrorRunnable(this));
            } else {
                /* Add all grades to the values list */
                for (int i = 0; i < data.length(); i++) {
                    // The same list is handed to GradeAdapter as both its objects and its items,
                    // so row positions match.
                    values.add(data.optJSONObject(i));
                }

                /* Create a new adapter with these values */
                ArrayAdapter<JSONObject> adapter =
                    new GradeAdapter(
                        this, activity.cijfersList.getContext(),
                        R.layout.cijfer_item, R.id.cijfer,
                        values, values);
                /* Set the adapter to the activity's list of grades */
                activity.runOnUiThread(new SetAdapterRunnable(this, adapter));
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            activity.runOnUiThread(new GradesErrorRunnable(this));
        }
    }
}
