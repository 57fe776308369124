// Stand-in for the support library's AppCompatActivity (android.support.v7.a.r), on android.app.Activity.
package android.support.v7.a;

import android.app.Activity;
import android.app.ActionBar;
import android.support.v7.widget.Toolbar;

public class r extends Activity {
    /**
     * The action bar, or null when the window has none.
     */
    public a g() {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a(actionBar);
    }

    /**
     * Makes the toolbar the action bar.
     */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Has the options menu read again.
     */
    public void d() {
        invalidateOptionsMenu();
    }
}
