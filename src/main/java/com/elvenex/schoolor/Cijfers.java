/*
 * Lists the grades for one subject. onCreate stores the subject id from the intent (0 if it is
 * absent) and the ListView. It then starts SubjectGradesLoader, passing this activity.
 */
package com.elvenex.schoolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

public class Cijfers extends Activity {
    int cijferVakId;
    ListView cijfersList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cijfers);
        setActionBar((Toolbar) findViewById(R.id.toolbar));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        this.cijferVakId = intent.getIntExtra("cijferVakId", 0);
        this.cijfersList = (ListView) findViewById(R.id.cijfers);
        // Started only after both fields are set, so the loader gets an activity whose id and list
        // are already filled in.
        new SubjectGradesLoader(this).start();
    }
}
