/*
 * Loads the account in the background and posts its Persoon object to the UI thread, where the
 * logged-in name is shown. A missing Persoon is only logged.
 */
package com.elvenex.schoolor;

import org.json.JSONException;
import org.json.JSONObject;

class PersonLoadRunnable implements Runnable {

    final Settings settings;

    PersonLoadRunnable(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        try {
            JSONObject person = MagisterApi.loadAccount().getJSONObject("Persoon");
            this.settings.runOnUiThread(new LoggedInNameRunnable(this, person));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
