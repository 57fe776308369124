package com.elvenex.schoolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stub.MagisterServer;

/**
 * Runs the app under Robolectric against a fresh Magister stand-in server for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    static final String USERNAME = "sanne.devries";
    static final String PASSWORD = "Lente2026";
    MagisterServer server;
    Application app;
    final List<ActivityController<MainActivity>> mainScreens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = MagisterServer.start();
        System.setProperty("schoolor.search.url", server.url());
        System.setProperty("schoolor.streetview.url", server.url());
        app = RuntimeEnvironment.getApplication();
        // MagisterApi's state lives on across tests in one JVM.
        MagisterApi.context = app;
        MagisterApi.schoolUrl = null;
        MagisterApi.personId = null;
        MagisterApi.personPath = null;
        MagisterApi.studentPath = null;
        MagisterApi.lastMessage = null;
        MagisterApi.googleName = null;
        MagisterApi.messagesChanged = false;
        MagisterApi.cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        LoginSchool.isActive = false;
    }

    @After
    public void stopServer() throws Exception {
        // A main screen left open would answer the watch requests of later tests.
        for (ActivityController<MainActivity> main : mainScreens) {
            if (!main.get().isDestroyed()) {
                main.pause().stop().destroy();
            }
        }
        // The app's own threads (default names) finish before the next test changes the shared state.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-")) {
                thread.join(5000);
            }
        }
        server.stop();
    }

    /** Saves the school and the account as a finished login does. */
    void loggedIn() {
        app.getSharedPreferences("magister", 0).edit()
                .putString("magister_school", server.url())
                .putString("magister_username", USERNAME)
                .putString("magister_password", PASSWORD)
                .commit();
    }

    /** Starts the app's launcher, the main screen; it is closed after the test. */
    ActivityController<MainActivity> launch() {
        mainScreens.add(Robolectric.buildActivity(MainActivity.class).setup());
        return mainScreens.get(mainScreens.size() - 1);
    }

    /** The main screen once the agenda's loader has logged in, as a user first sees it. */
    MainActivity startMain() {
        MainActivity main = launch().get();
        await(() -> MagisterApi.personPath != null);
        return main;
    }

    /** Logs the API in directly, for the rules below the screens. */
    void apiLoggedIn() throws Exception {
        MagisterApi.schoolUrl = server.url();
        MagisterApi.login(USERNAME, PASSWORD);
        MagisterApi.loadAccount();
    }

    /** Waits for the app's threads to end, then runs what they posted. */
    static void settle() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-")) {
                thread.join(10000);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the app's threads work and the UI thread run what they post, until done holds. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the screen that the app started last, as the system would. */
    <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the shown TextViews below root, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
