// Stand-in for the support library's drawer toggle (ActionBarDrawerToggle): ties a DrawerLayout to the
// action bar's home button.
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int drawerImageRes;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.drawerImageRes = drawerImageRes;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
    }

    /**
     * The drawer opened.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        syncState();
    }

    /**
     * The drawer closed.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        syncState();
    }

    /**
     * Shows the drawer icon as the home button, described by what a press will do.
     */
    public void syncState() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            View drawer = drawerLayout.drawerView();
            boolean open = drawer != null && drawerLayout.isDrawerOpen(drawer);
            actionBar.setHomeAsUpIndicator(drawerImageRes);
            actionBar.setHomeActionContentDescription(open ? closeDrawerContentDescRes : openDrawerContentDescRes);
        }
    }

    /**
     * Opens or closes the drawer for the home item; returns whether it took the item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        View drawer = drawerLayout.drawerView();
        if (item == null || item.getItemId() != android.R.id.home || drawer == null) {
            return false;
        }
        if (drawerLayout.isDrawerOpen(drawer)) {
            drawerLayout.closeDrawer(drawer);
        } else {
            drawerLayout.openDrawer(drawer);
        }
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }
}
