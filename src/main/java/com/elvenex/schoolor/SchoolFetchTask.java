/*
 * Runs one school search off the UI thread. It shows the loading view, asks
 * MagisterApi.searchSchools for the query, collects each school's Url and Name into the two lists
 * it was given, and then shows the choose-school hint. Whether or not the search succeeds, it ends
 * by posting SetSchoolAdapterTask, which shows whatever names were collected.
 */
package com.elvenex.schoolor;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

class SchoolFetchTask implements Runnable {
    final SchoolSearchWatcher watcher;
    final CharSequence query;
    final ArrayList urls;
    final ArrayList names;

    SchoolFetchTask(SchoolSearchWatcher watcher, CharSequence query, ArrayList urls, ArrayList names){this.watcher=watcher;this.query=query;this.urls=urls;this.names=names;}
    @Override
    public void run() {
        try {
            // Show loading
            watcher.activity.runOnUiThread(new ShowLoadingTask(this));
            // Make request
            JSONArray schools=MagisterApi.searchSchools(query.toString());
            // Collect results
            for(int i=0;i<schools.length();i++) {
                // urls and names are filled in step, so one index refers to the same school in
                // both lists, and SchoolItemClickListener depends on this.
                urls.add(schools.getJSONObject(i).getString("Url"));
                names.add(schools.getJSONObject(i).getString("Name"));
            }

            // Update hint text
            watcher.activity.runOnUiThread(new ShowChooseSchoolHintTask(this));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after a failure too, so the list then shows only the schools collected before the
        // error, possibly none.
        watcher.activity.runOnUiThread(new SetSchoolAdapterTask(this));
    }
}
