// Stand-in for the support library's ActionBar (android.support.v7.a.a), over android.app.ActionBar.
package android.support.v7.a;

import android.app.ActionBar;
import android.content.Context;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void b(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void c(boolean homeButton) {
        actionBar.setHomeButtonEnabled(homeButton);
    }

    public void b(int navigationMode) {
        actionBar.setNavigationMode(navigationMode);
    }

    public void a(int titleRes) {
        actionBar.setTitle(titleRes);
    }

    public Context b() {
        return actionBar.getThemedContext();
    }
}
