/*
 * Fetches one subject's grades on a background thread and posts the result to the UI thread:
 * either the subject's average text or a no-grades state. Each instance serves one list row, found
 * by its position in the adapter's subject list. It writes into that row's two text views.
 */
package com.elvenex.schoolor;

import android.widget.TextView;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GradeAverageLoader implements Runnable {
    final GradesAdapter adapter;
    final int position;
    final TextView averageView;
    final TextView subjectView;

    GradeAverageLoader(GradesAdapter gradesAdapter, int position, TextView tv2, TextView tv) {
        this.adapter = gradesAdapter;
        this.position = position;
        this.averageView = tv2;
        this.subjectView = tv;
    }

    @Override
    public void run() {
        try {
            String average;
            JSONArray cijferAverage = MagisterApi.getGradesForSubject(((JSONObject) adapter.subjects.get(position)).getInt("id"));

            // An array with zero or one entries counts as no grades. Otherwise the last entry
            // holds the average, so for three entries index 2 is read.
            if (cijferAverage == null || cijferAverage.length() <= 1) {
                // Posting is skipped once the fragment or its activity is gone, so a row bound
                // just before the tab closed gets no update.
                if (adapter.loader.fragment != null && adapter.loader.fragment.getActivity() != null) {
                    adapter.loader.fragment.getActivity().runOnUiThread(new ShowNoGrades(this));
                }
            } else {
                average = cijferAverage.getJSONObject(cijferAverage.length() - 1).getString("CijferStr");
                if (adapter.loader.fragment != null && adapter.loader.fragment.getActivity() != null) {
                    adapter.loader.fragment.getActivity().runOnUiThread(new ShowGradeAverage(this, average));
                }
            }
        } catch (JSONException | IOException e) {
            // A failed request, or a subject without an id, leaves the row as it is.
            e.printStackTrace();
        }
    }
}
