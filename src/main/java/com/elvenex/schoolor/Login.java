/*
 * Login screen. onCreate sizes a banner to the screen width minus both horizontal margins and a
 * height of 75dp. It builds a Street View image URL for MagisterApi.googleName and loads the image
 * on a background thread. The login button is then wired to LoginClickListener. saveCredentials
 * writes the username and password to the private "magister" preferences, then opens MainActivity
 * and finishes this screen.
 */
package com.elvenex.schoolor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Login extends Activity {
    public void saveCredentials(String username, String password) {
        SharedPreferences.Editor edit = getSharedPreferences("magister", Context.MODE_PRIVATE).edit();
        edit.putString("magister_username", username);
        edit.putString("magister_password", password);
        // commit writes synchronously, so the values are stored before MainActivity starts.
        edit.commit();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        try {
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            Resources resources = getResources();
            // Both margins come off the width. For example, a 1080 px screen with a 16 px margin
            // gives 1080 - 32 = 1048 px.
            int imageWidth = (int) (point.x - resources.getDimension(R.dimen.activity_horizontal_margin) * 2.0f);
            int dpHeight = 75;// The wanted dp height
            // Converts 75dp to pixels for this screen's density. At density 2.0 that is 150 px.
            int pixelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight, resources.getDisplayMetrics());
            try {
                // The host can be overridden with the schoolor.streetview.url system property. A
                // null googleName makes URLEncoder.encode throw NullPointerException; the inner
                // catch swallows it, and no image is loaded.
                String imageUrl = System.getProperty("schoolor.streetview.url", "https://maps.googleapis.com") + "/maps/api/streetview?size=" + imageWidth + "x" + pixelHeight + "&location=" + URLEncoder.encode(MagisterApi.googleName, "UTF-8");
                Log.v("Schoolor afbeelding", imageUrl);
                ImageView imageView = (ImageView) findViewById(R.id.schoolimage);
                new Thread(new ImageLoader(this, imageUrl, imageView)).start();
            } catch (NullPointerException e2) {
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ((Button) findViewById(R.id.login)).setOnClickListener(new LoginClickListener(this, this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        if (menuItem.getItemId() == R.id.action_settings) {
            startActivity(new Intent(getBaseContext(), Settings.class));
            // Finishing means back from Settings does not return to login.
            finish();
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }
}
