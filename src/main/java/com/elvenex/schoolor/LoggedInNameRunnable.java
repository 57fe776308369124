/*
 * On the UI thread, writes the logged-in person's full name into the settings screen.
 */
package com.elvenex.schoolor;

import android.widget.TextView;

import org.json.JSONObject;

class LoggedInNameRunnable implements Runnable {

    final PersonLoadRunnable loader;
    final JSONObject person;

    LoggedInNameRunnable(PersonLoadRunnable loader, JSONObject person) {
        this.loader = loader;
        this.person = person;
    }

    @Override
    public void run() {
        TextView tv = (TextView) this.loader.settings.findViewById(R.id.loggedinas);
        // Roepnaam, Tussenvoegsel and Achternaam are joined by single spaces. When Tussenvoegsel
        // is absent, two spaces end up between the other names.
        tv.setText("Je bent ingelogd als " + this.person.optString("Roepnaam") + " " + this.person.optString("Tussenvoegsel", "") + " " + this.person.optString("Achternaam"));
    }
}
