/*
 * Stands in for the device that starts the app: runs the stand-in Magister server, opens the
 * launcher activity and each activity the app starts, and prints the screen it ends on. Run with
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** The activities opened and not destroyed, the top one last. */
    private final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    @Test
    public void start() throws Exception {
        MagisterServer server = MagisterServer.start();
        try {
            System.setProperty("schoolor.search.url", server.url());
            System.setProperty("schoolor.streetview.url", server.url());
            Application application = RuntimeEnvironment.getApplication();
            open(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));

            // Each activity the app starts is opened in turn; a bound keeps a start loop finite.
            for (int i = 0; i < 20; i++) {
                settle();
                closeFinished();
                Intent next = shadowOf(application).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                if (next.getComponent() != null) {
                    open(next);
                }
            }

            if (live.isEmpty()) {
                System.out.println("No screen left open");
                return;
            }
            Activity screen = live.get(live.size() - 1).get();
            System.out.println("Screen: " + screen.getClass().getName());
            System.out.println("  Title: " + screen.getTitle());
            List<String> lines = new ArrayList<>();
            List<View> rows = new ArrayList<>();
            describe(screen.getWindow().getDecorView(), lines, rows);
            // Rows may fill themselves from app threads.
            settle();
            int row = 0;
            for (String line : lines) {
                if (line == null) {
                    List<String> texts = new ArrayList<>();
                    texts(rows.get(row++), texts);
                    line = "    - " + String.join(" | ", texts);
                }
                System.out.println(line);
            }
        } finally {
            server.stop();
        }
    }

    /** Opens the activity of the intent over the others, which the system then stops. */
    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        for (ActivityController<? extends Activity> covered : live) {
            if (stopped.add(covered)) {
                covered.pause().stop();
            }
        }
        live.add(controller);
    }

    /** Destroys the activities that finished, and resumes the one that comes back on top. */
    private void closeFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(live)) {
            if (controller.get().isFinishing()) {
                if (stopped.add(controller)) {
                    controller.pause().stop();
                }
                controller.destroy();
                live.remove(controller);
            }
        }
        if (!live.isEmpty() && stopped.remove(live.get(live.size() - 1))) {
            live.get(live.size() - 1).restart().resume();
        }
    }

    /**
     * Runs what the app's threads post until nothing new comes for a second, for 15 s at most, or until
     * a screen finishes, which the system then closes at once.
     */
    private void settle() throws InterruptedException {
        long begin = System.currentTimeMillis();
        long last = begin;
        while (System.currentTimeMillis() - last < 1000 && System.currentTimeMillis() - begin < 15000
                && live.stream().noneMatch(controller -> controller.get().isFinishing())) {
            // One task at a time, since threads may post without end.
            while (!shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() - begin < 15000) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                last = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
    }

    /** Lines for the shown texts; a null line stands for the next list row in rows. */
    private static void describe(View view, List<String> lines, List<View> rows) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            lines.add("  List " + name(view) + ": " + (adapter == null ? 0 : adapter.getCount()) + " rows");
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                rows.add(adapter.getView(i, null, (ViewGroup) view));
                lines.add(null);
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view.getClass().getSimpleName();
            if (text.getText().length() > 0) {
                lines.add("  " + kind + ": " + text.getText().toString().trim().replace("\n", "\n    "));
            } else if (view instanceof EditText && text.getHint() != null) {
                lines.add("  " + kind + " hint: " + text.getHint());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), lines, rows);
            }
        }
    }

    private static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return view.getClass().getSimpleName();
        }
    }
}
