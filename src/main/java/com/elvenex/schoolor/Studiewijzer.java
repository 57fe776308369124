/*
 * Shows one study guide. The title comes from the Titel field of the JSON string passed as the
 * studiewijzer extra, and StudiewijzerDetailLoader is started with the studiewijzerId extra (0 if
 * absent) and this activity.
 */
package com.elvenex.schoolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import org.json.JSONException;
import org.json.JSONObject;

public class Studiewijzer extends Activity {
    ListView studiewijzerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studiewijzer);
        this.studiewijzerList = (ListView) findViewById(R.id.studiewijzer);
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        int studiewijzerId = intent.getIntExtra("studiewijzerId", 0);
        try {
            // A string that is not valid JSON, or that has no Titel, throws JSONException. That
            // also skips the loader, so the loading view stays on screen.
            setTitle(new JSONObject(intent.getStringExtra("studiewijzer")).getString("Titel"));
            new StudiewijzerDetailLoader(this, studiewijzerId).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
