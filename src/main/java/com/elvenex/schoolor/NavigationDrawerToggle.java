/*
 * Extends the action-bar drawer toggle so that opening or closing the drawer makes the activity
 * rebuild its options menu. The first opening also records in the default preferences that the
 * user has learned the drawer. Once the fragment is no longer added, both callbacks do nothing
 * beyond the base behaviour.
 */
package com.elvenex.schoolor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class NavigationDrawerToggle extends ActionBarDrawerToggle {

    /**
     * The parent navigation drawer.
     */
    final NavigationDrawerFragment navigationDrawer;

    NavigationDrawerToggle(final NavigationDrawerFragment navigationDrawer, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.navigationDrawer = navigationDrawer;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // super runs first in both callbacks, before the isAdded() check.
        super.onDrawerOpened(drawerView);
        // When isAdded() is false, the callback stops here, so neither the preference nor the menu is
        // touched.
        if(!navigationDrawer.isAdded()){
            return;
        }
        // The flag is set both in memory and in preferences under "navigation_drawer_learned". The
        // in-memory check stops the preference from being written again on later opens.
        if(!navigationDrawer.userLearnedDrawer){
            navigationDrawer.userLearnedDrawer = true;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(navigationDrawer.getActivity());
            prefs.edit().putBoolean("navigation_drawer_learned", true).apply();
        }
        // Asks the activity to recreate its options menu for the new drawer state.
        navigationDrawer.getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if(!navigationDrawer.isAdded()){
            return;
        }
        navigationDrawer.getActivity().invalidateOptionsMenu();
    }
}
