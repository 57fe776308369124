/*
 * Covers the way into the app: with no school saved the main screen hands over to the school
 * search, whose typed name queries a search URL pointed at the test server through a system
 * property. Picking a school saves it and opens Login, which shows the school's picture and saves
 * the account on success, or puts the server's refusal text, or the unknown-error text when the
 * server is gone, on the password field. Further cases check that the school search is started
 * only once, that an "inactive" answer without a message leaves the calling activity open, and
 * that Settings shows the logged-in name and logs out by clearing all three saved values.
 */
package com.elvenex.schoolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTestSupport {

    @Test
    public void newAppChoosesItsSchoolAndGoesOnToLogin() {
        ActivityController<MainActivity> main = launch();
        // With no school saved the main screen finishes itself; it is torn down here so it leaves
        // no running screen behind.
        await(() -> main.get().isFinishing());
        main.pause().stop().destroy();

        LoginSchool school = next(LoginSchool.class);
        ((EditText) school.findViewById(R.id.schoolname)).setText("stedelijk");
        ListView schools = (ListView) school.findViewById(R.id.schools);
        await(() -> schools.getAdapter() != null);
        // Two entries come back for this query, and the one picked below is at position 1.
        assertEquals(2, schools.getAdapter().getCount());
        assertEquals("Stedelijk Gymnasium De Linde", schools.getAdapter().getItem(1));
        assertEquals(school.getString(R.string.choose_school_from_list), ((TextView) school.findViewById(R.id.hint)).getText().toString());

        // Picking a row saves the test server's URL as the school and the picked name in
        // MagisterApi.googleName.
        shadowOf(schools).performItemClick(1);
        assertEquals(server.url(), app.getSharedPreferences("magister", 0).getString("magister_school", ""));
        assertEquals("Stedelijk Gymnasium De Linde", MagisterApi.googleName);
        next(Login.class);
    }

    @Test
    public void typingANameLetterByLetterSearchesFromTheThirdLetter() {
        LoginSchool school = Robolectric.buildActivity(LoginSchool.class).setup().get();
        EditText name = (EditText) school.findViewById(R.id.schoolname);
        ListView schools = (ListView) school.findViewById(R.id.schools);
        for (String letter : new String[] {"l", "y", "c"}) {
            // Each appended letter fires the text watcher; the test name has the search begin at
            // the third letter.
            name.append(letter);
        }
        await(() -> schools.getAdapter() != null);
        assertEquals(1, schools.getAdapter().getCount());
        assertEquals("Christelijk Lyceum Het Baken", schools.getAdapter().getItem(0));
    }

    @Test
    public void aNewInstallOpensTheSchoolSearchOnce() throws Exception {
        ActivityController<MainActivity> main = launch();
        await(() -> main.get().isFinishing());
        // The agenda's loaders and redraws have had their turns.
        for (int i = 0; i < 3; i++) {
            settle();
        }
        assertEquals(LoginSchool.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The queue then holds no second start, so the school search was opened once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRefusedLoginWithoutAMessageGoesOn() throws Exception {
        // Port 0 lets the system pick a free loopback port; every path answers with the same
        // inactive state and no message.
        HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bare.createContext("/", exchange -> {
            byte[] inactive = "{\"state\":\"inactive\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, inactive.length);
            exchange.getResponseBody().write(inactive);
            exchange.close();
        });
        bare.start();
        try {
            app.getSharedPreferences("magister", 0).edit().putString("magister_school", "http://127.0.0.1:" + bare.getAddress().getPort())
                    .putString("magister_username", USERNAME).putString("magister_password", PASSWORD).commit();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            MagisterApi.ensureLoggedIn(activity);
            // The plain activity is not finished by the refused login.
            assertFalse(activity.isFinishing());
        } finally {
            bare.stop(0);
        }
    }

    @Test
    public void loginSavesTheAccountAndShowsTheSchoolsPicture() {
        // Only the school is saved, so no account exists before logging in.
        app.getSharedPreferences("magister", 0).edit().putString("magister_school", server.url()).commit();
        MagisterApi.schoolUrl = server.url();
        MagisterApi.googleName = "Het Stedelijk College Waterland";
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ImageView picture = (ImageView) login.findViewById(R.id.schoolimage);
        // The picture arrives from a background load; the test waits for it before logging in.
        await(() -> picture.getDrawable() != null);

        ((EditText) login.findViewById(R.id.username)).setText(USERNAME);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login).performClick();
        // A successful login finishes the screen after saving the account and starting the main
        // screen.
        await(login::isFinishing);
        SharedPreferences prefs = app.getSharedPreferences("magister", 0);
        assertEquals(USERNAME, prefs.getString("magister_username", ""));
        assertEquals(PASSWORD, prefs.getString("magister_password", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongLoginShowsTheAppsTextAnotherMessageAsSentAndAFailedConnectionTheUnknownError() throws Exception {
        app.getSharedPreferences("magister", 0).edit().putString("magister_school", server.url()).commit();
        MagisterApi.schoolUrl = server.url();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText password = (EditText) login.findViewById(R.id.password);
        ((EditText) login.findViewById(R.id.username)).setText(USERNAME);
        password.setText("verkeerd");

        login.findViewById(R.id.login).performClick();
        // Waiting also for the hidden loading indicator makes sure the attempt has fully ended.
        await(() -> password.getError() != null && login.findViewById(R.id.loading).getVisibility() == android.view.View.GONE);
        assertEquals(login.getString(R.string.wrongpassword), password.getError().toString());

        // The app reads the answer 1024 bytes at a time; here the first part ends inside an accented letter.
        String blocked = "Je account is geblokkeerd tot en met vrijdag. " + "Neem contact op met de coördinator, één keer per week. ".repeat(20);
        // The server's refusal text is set to a long message with accented letters, and it must
        // come back whole as the field's error.
        server.data.getJSONObject("teksten").put("OngeldigeLogin", blocked);
        login.findViewById(R.id.login).performClick();
        await(() -> password.getError().toString().equals(blocked));

        // With the server stopped the request fails, so the unknown-error text is shown and no
        // password is saved.
        server.stop();
        login.findViewById(R.id.login).performClick();
        await(() -> password.getError().toString().equals(login.getString(R.string.unknownerror)));
        assertEquals("", app.getSharedPreferences("magister", 0).getString("magister_password", ""));
    }

    @Test
    public void settingsShowWhoIsLoggedInAndLogOut() throws Exception {
        loggedIn();
        apiLoggedIn();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        TextView name = (TextView) settings.findViewById(R.id.loggedinas);
        // The name is filled in by a background load, so the test waits for any text.
        await(() -> name.getText().length() > 0);
        assertEquals("Je bent ingelogd als Sanne de Vries", name.getText().toString());

        settings.findViewById(R.id.logout).performClick();
        SharedPreferences prefs = app.getSharedPreferences("magister", 0);
        assertEquals("", prefs.getString("magister_username", null));
        assertEquals("", prefs.getString("magister_password", null));
        // Logout stores empty strings rather than removing the keys, since the null defaults here
        // come back as "".
        assertEquals("", prefs.getString("magister_school", null));
        assertTrue(settings.isFinishing());
        assertNotNull(next(LoginSchool.class));
    }
}
