/*
 * Settings screen. It installs the toolbar as the action bar, wires the logout button to
 * LogoutClickListener and loads person details on a background thread through PersonLoadRunnable.
 */
package com.elvenex.schoolor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

public class Settings extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.logout).setOnClickListener(new LogoutClickListener(this));
        new Thread(new PersonLoadRunnable(this)).start();
    }
}
