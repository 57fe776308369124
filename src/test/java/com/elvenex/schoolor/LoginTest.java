package com.elvenex.schoolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTestSupport {

    @Test
    public void newAppChoosesItsSchoolAndGoesOnToLogin() {
        ActivityController<MainActivity> main = launch();
        await(() -> main.get().isFinishing());
        main.pause().stop().destroy();

        LoginSchool school = next(LoginSchool.class);
        ((EditText) school.findViewById(R.id.schoolname)).setText("stedelijk");
        ListView schools = (ListView) school.findViewById(R.id.schools);
        await(() -> schools.getAdapter() != null);
        assertEquals(2, schools.getAdapter().getCount());
        assertEquals("Stedelijk Gymnasium De Linde", schools.getAdapter().getItem(1));
        assertEquals(school.getString(R.string.choose_school_from_list), ((TextView) school.findViewById(R.id.hint)).getText().toString());

        shadowOf(schools).performItemClick(1);
        assertEquals(server.url(), app.getSharedPreferences("magister", 0).getString("magister_school", ""));
        assertEquals("Stedelijk Gymnasium De Linde", MagisterApi.googleName);
        next(Login.class);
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
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loginSavesTheAccountAndShowsTheSchoolsPicture() {
        app.getSharedPreferences("magister", 0).edit().putString("magister_school", server.url()).commit();
        MagisterApi.schoolUrl = server.url();
        MagisterApi.googleName = "Het Stedelijk College Waterland";
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ImageView picture = (ImageView) login.findViewById(R.id.schoolimage);
        await(() -> picture.getDrawable() != null);

        ((EditText) login.findViewById(R.id.username)).setText(USERNAME);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login).performClick();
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
        await(() -> password.getError() != null && login.findViewById(R.id.loading).getVisibility() == android.view.View.GONE);
        assertEquals(login.getString(R.string.wrongpassword), password.getError().toString());

        server.data.getJSONObject("teksten").put("OngeldigeLogin", "Je account is geblokkeerd");
        login.findViewById(R.id.login).performClick();
        await(() -> password.getError().toString().equals("Je account is geblokkeerd"));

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
        await(() -> name.getText().length() > 0);
        assertEquals("Je bent ingelogd als Sanne de Vries", name.getText().toString());

        settings.findViewById(R.id.logout).performClick();
        SharedPreferences prefs = app.getSharedPreferences("magister", 0);
        assertEquals("", prefs.getString("magister_username", null));
        assertEquals("", prefs.getString("magister_password", null));
        assertEquals("", prefs.getString("magister_school", null));
        assertTrue(settings.isFinishing());
        assertNotNull(next(LoginSchool.class));
    }
}
