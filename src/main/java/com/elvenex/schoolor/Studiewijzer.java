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
        setContentView((int) R.layout.activity_studiewijzer);
        this.studiewijzerList = (ListView) findViewById(R.id.studiewijzer);
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        Integer defaultId = Integer.valueOf(0);
        int i = intent.getIntExtra("studiewijzerId", defaultId.intValue());
        new JSONObject();
        try {
            setTitle(new JSONObject(intent.getStringExtra("studiewijzer")).getString("Titel"));
            new StudiewijzerDetailLoader(this, i).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
