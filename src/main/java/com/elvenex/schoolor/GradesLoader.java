/*
 * Loads the grade subjects on its own thread and drives the grades tab's UI through Runnables
 * posted to the activity. It shows the spinner first, then either an error snackbar or the filled
 * list, followed by hiding the spinner. Those tasks share this loader's fragment and read its
 * rootView and activity. Each UI step is skipped, or its NullPointerException swallowed, when the
 * fragment has lost its activity.
 */
package com.elvenex.schoolor;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradesLoader extends Thread {
    ListView listView;
    SectionFragment fragment;

    GradesLoader(ListView listView, SectionFragment sectionFragment) {
        this.listView = listView;
        this.fragment = sectionFragment;
    }

    @Override
    public void run() {
        if(fragment != null && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ShowGradesLoading(this));
        }

        JSONArray cijferVakken = null;
        try {
            // loadAccount is called first. If either call fails, cijferVakken stays null and the
            // error path runs.
            MagisterApi.loadAccount();
            cijferVakken = MagisterApi.getLatestSubjects();
        } catch (JSONException | IOException e) {
            // Any JSON or IO failure is treated the same as a null result.
            cijferVakken = null;
        }

        // Geef een snackbar error als er iets mis gaat
        if (cijferVakken == null) {
            try {
                assert fragment != null;

                fragment.getActivity().runOnUiThread(new ShowGradesErrorSnackbar(this));
            } catch (NullPointerException npe) {
                // Ignore exception, it's sure to be a dead fragment.
            }
        } else {
            ArrayList<JSONObject> data = new ArrayList<>();

            // Entries that are not JSON objects are logged and left out, so the list can be
            // shorter than the response.
            for (int i = 0; i < cijferVakken.length(); i++) {
                try {
                    data.add(cijferVakken.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The same list is passed as backing data and as subject list, so GradesAdapter and
            // GradeItemClickListener index one list.
            ArrayAdapter<JSONObject> adapter = new GradesAdapter(this, listView.getContext(),
                    android.R.layout.simple_list_item_2, android.R.id.text1, data, data);

            try {
                fragment.getActivity().runOnUiThread(new SetGradesAdapter(this, adapter, data));
            } catch (NullPointerException ex) {
                // this is not an activity anymore
            }

            if (fragment != null && fragment.getActivity() != null) {
                // This is posted after SetGradesAdapter, so on the UI thread the list is in place
                // before the spinner hides.
                fragment.getActivity().runOnUiThread(new HideGradesLoading(this));
            }
        }
    }
}
