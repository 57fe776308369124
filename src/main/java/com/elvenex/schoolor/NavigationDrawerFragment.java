/*
 * Navigation drawer listing four sections. onAttach requires the host activity to implement
 * NavigationCallbacks. onCreate reads the "drawer learned" flag, restores the saved position and
 * calls selectItem, which notifies the host. onCreateView builds the list. The host must then call
 * setUp with the container id and its DrawerLayout. setUp creates the toggle and opens the drawer
 * on a first visit. The selected position is saved in the instance state and read back in
 * onCreate.
 */
package com.elvenex.schoolor;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

public class NavigationDrawerFragment extends Fragment {
    /**
     * True only when onCreate got a saved bundle. Together with userLearnedDrawer, it stops setUp
     * from opening the drawer.
     */
    private boolean fromSavedInstanceState;
    /**
     * Null until onCreateView runs, so selectItem must check it.
     */
    private ListView drawerListView;
    private NavigationCallbacks callbacks;
    /**
     * Index into the four-item list, defaulting to 0, the first entry (agenda).
     */
    private int currentSelectedPosition = 0;
    /**
     * Null until setUp runs. onOptionsItemSelected and onConfigurationChanged dereference it, so
     * setUp must come before them.
     */
    ActionBarDrawerToggle drawerToggle;
    /**
     * Read in onCreate from the default preferences key navigation_drawer_learned, with a default
     * of false.
     */
    boolean userLearnedDrawer;
    private DrawerLayout drawerLayout;
    /**
     * The drawer view found by setUp. openDrawer, closeDrawer and isDrawerOpen all target this
     * view.
     */
    private View fragmentContainerView;

    private void setUpActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.app_name);
    }

    private ActionBar getActionBar() {
        return getActivity().getActionBar();
    }

    /**
     * Stores the position, checks its row, closes the drawer and tells the host. Each step is
     * null-guarded because this runs from onCreate, before the list view exists and before setUp,
     * and possibly after onDetach clears callbacks.
     */
    void selectItem(int i) {
        this.currentSelectedPosition = i;
        if (this.drawerListView != null) {
            this.drawerListView.setItemChecked(i, true);
        }
        if (this.drawerLayout != null) {
            this.drawerLayout.closeDrawer(this.fragmentContainerView);
        }
        if (this.callbacks != null) {
            this.callbacks.onNavigationDrawerItemSelected(i);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.drawerListView = (ListView) layoutInflater.inflate(R.layout.fragment_navigation_drawer, viewGroup, false);
        this.drawerListView.setOnItemClickListener(new NavigationDrawerItemClickListener(this));
        // The array order fixes the positions: 0 agenda, 1 berichten, 2 cijfers, 3 studiewijzers.
        // Rows use the action bar's themed context.
        this.drawerListView.setAdapter(new ArrayAdapter(getActionBar().getThemedContext(), R.layout.fragment_navigation_drawer_item, android.R.id.text1, new String[]{getString(R.string.title_agenda), getString(R.string.title_berichten), getString(R.string.title_cijfers), getString(R.string.title_studiewijzers)}));
        // Re-checks the position chosen in onCreate, which may be a restored one.
        this.drawerListView.setItemChecked(this.currentSelectedPosition, true);
        return this.drawerListView;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        this.fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        this.drawerToggle = new NavigationDrawerToggle(this, getActivity(), this.drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Opens only when the drawer has never been learned and the fragment is not being
        // restored.
        if (!(this.userLearnedDrawer || this.fromSavedInstanceState)) {
            this.drawerLayout.openDrawer(this.fragmentContainerView);
        }
        // Posted to the drawer layout's queue, so it runs after the current setup work finishes.
        this.drawerLayout.post(new NavigationDrawerRefresher(this));
        // The toggle receives drawer open and close events from here on.
        this.drawerLayout.setDrawerListener(this.drawerToggle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // onAttach comes before onCreate, so callbacks is already set when onCreate calls
            // selectItem.
            this.callbacks = (NavigationCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Defaults to false, so a missing key counts as not learned.
        this.userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("navigation_drawer_learned", false);
        if (bundle != null) {
            this.currentSelectedPosition = bundle.getInt("selected_navigation_drawer_position");
            this.fromSavedInstanceState = true;
        }
        // Tells the host which section to show once the fragment is created, whether it is the
        // default 0 or the restored position.
        selectItem(this.currentSelectedPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // While the drawer is open, the global menu is added and the bar title is reset to the app
        // name. Otherwise nothing is added here.
        if (this.drawerLayout != null && isDrawerOpen()) {
            menuInflater.inflate(R.menu.global, menu);
            setUpActionBar();
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public boolean isDrawerOpen() {
        return this.drawerLayout != null && this.drawerLayout.isDrawerOpen(this.fragmentContainerView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        // The toggle gets the first chance at the home/up tap. Only items it does not consume
        // reach the checks below.
        if (!this.drawerToggle.onOptionsItemSelected(menuItem)) {
            if (menuItem.getItemId() == R.id.action_example) {
                Toast.makeText(getActivity(), "Example action.", Toast.LENGTH_SHORT).show();
            } else {
                handled = super.onOptionsItemSelected(menuItem);
            }
        }
        return handled;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a later selectItem does not call into the detached activity.
        this.callbacks = null;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Opts into options-menu callbacks, which is what lets onCreateOptionsMenu above run.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Uses the same key that onCreate reads back.
        bundle.putInt("selected_navigation_drawer_position", this.currentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle in step with the new configuration. It needs setUp to have run first.
        this.drawerToggle.onConfigurationChanged(newConfig);
    }
}
