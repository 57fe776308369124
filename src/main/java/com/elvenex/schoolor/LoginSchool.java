/*
 * School picker. Typing in the schoolname field drives SchoolSearchWatcher, which gets this
 * activity and the list. saveSchool persists the school and sets MagisterApi's static schoolUrl
 * and googleName. It then opens Login and finishes.
 */
package com.elvenex.schoolor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

public class LoginSchool extends Activity {
    /**
     * Static, so it can be read without an instance. It is true only between onStart and onStop of
     * this screen.
     */
    static boolean isActive = false;

    public void saveSchool(String school, String google_name) {
        SharedPreferences.Editor edit = getSharedPreferences("magister", Context.MODE_PRIVATE).edit();
        edit.putString("magister_school", school);
        // Only the school is written to preferences. google_name lives only in the static field
        // below.
        edit.commit();
        MagisterApi.schoolUrl = school;
        // Set before Login starts, because Login's onCreate reads googleName to build its image
        // URL.
        MagisterApi.googleName = google_name;
        startActivity(new Intent(this, Login.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_school);
        EditText editText = (EditText) findViewById(R.id.schoolname);
        ListView listView = (ListView) findViewById(R.id.schools);
        editText.addTextChangedListener(new SchoolSearchWatcher(this, this, listView));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login_school, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return menuItem.getItemId() == R.id.action_settings ? true : super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared on stop, so the flag is false whenever this screen is not visible.
        isActive = false;
    }
}
