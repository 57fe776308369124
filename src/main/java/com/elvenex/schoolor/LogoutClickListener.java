/*
 * Logs out by blanking the stored username, password and school in the "magister" preferences. It
 * then opens the school login screen and closes settings.
 */
package com.elvenex.schoolor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class LogoutClickListener implements View.OnClickListener {

    final Settings settings;

    LogoutClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs = this.settings.getSharedPreferences("magister", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putString("magister_username", "");
        e.putString("magister_password", "");
        e.putString("magister_school", "");
        // commit writes synchronously, so the blanked credentials are stored before the login
        // screen starts.
        e.commit();
        Intent intent = new Intent(this.settings.getBaseContext(), LoginSchool.class);
        this.settings.startActivity(intent);
        this.settings.finish();
    }
}
