package com.elvenex.schoolor;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

public class NavigationDrawerFragment extends android.support.v4.app.aa {
    private boolean fromSavedInstanceState;
    private ListView drawerListView;
    private NavigationCallbacks callbacks;
    private int currentSelectedPosition = 0;
    android.support.v4.app.a drawerToggle;
    boolean userLearnedDrawer;
    private DrawerLayout drawerLayout;
    private View fragmentContainerView;

    private void setUpActionBar() {
        android.support.v7.a.a actionBar = getActionBar();
        actionBar.b(true);
        actionBar.b(0);
        actionBar.a((int) R.string.app_name);
    }

    private android.support.v7.a.a getActionBar() {
        return ((android.support.v7.a.r) m()).g();
    }

    void selectItem(int i) {
        this.currentSelectedPosition = i;
        if (this.drawerListView != null) {
            this.drawerListView.setItemChecked(i, true);
        }
        if (this.drawerLayout != null) {
            this.drawerLayout.i(this.fragmentContainerView);
        }
        if (this.callbacks != null) {
            this.callbacks.onNavigationDrawerItemSelected(i);
        }
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.drawerListView = (ListView) layoutInflater.inflate(R.layout.fragment_navigation_drawer, viewGroup, false);
        this.drawerListView.setOnItemClickListener(new NavigationDrawerItemClickListener(this));
        this.drawerListView.setAdapter(new ArrayAdapter(getActionBar().b(), R.layout.fragment_navigation_drawer_item, android.R.id.text1, new String[]{a(R.string.title_agenda), a(R.string.title_berichten), a(R.string.title_cijfers), a(R.string.title_studiewijzers)}));
        this.drawerListView.setItemChecked(this.currentSelectedPosition, true);
        return this.drawerListView;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        this.fragmentContainerView = m().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.a((int) R.drawable.drawer_shadow, 8388611);
        android.support.v7.a.a actionBar = getActionBar();
        actionBar.a(true);
        actionBar.c(true);
        this.drawerToggle = new NavigationDrawerToggle(this, m(), this.drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        if (!(this.userLearnedDrawer || this.fromSavedInstanceState)) {
            this.drawerLayout.h(this.fragmentContainerView);
        }
        this.drawerLayout.post(new NavigationDrawerRefresher(this));
        this.drawerLayout.setDrawerListener(this.drawerToggle);
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        try {
            this.callbacks = (NavigationCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        this.userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(m()).getBoolean("navigation_drawer_learned", false);
        if (bundle != null) {
            this.currentSelectedPosition = bundle.getInt("selected_navigation_drawer_position");
            this.fromSavedInstanceState = true;
        }
        selectItem(this.currentSelectedPosition);
    }

    @Override
    public void a(Menu menu, MenuInflater menuInflater) {
        if (this.drawerLayout != null && isDrawerOpen()) {
            menuInflater.inflate(R.menu.global, menu);
            setUpActionBar();
        }
        super.a(menu, menuInflater);
    }

    public boolean isDrawerOpen() {
        return this.drawerLayout != null && this.drawerLayout.j(this.fragmentContainerView);
    }

    @Override
    public boolean a(MenuItem menuItem) {
        boolean handled = true;
        if (!this.drawerToggle.a(menuItem)) {
            if (menuItem.getItemId() == R.id.action_example) {
                Toast.makeText(m(), "Example action.", 0).show();
            } else {
                handled = super.a(menuItem);
            }
        }
        return handled;
    }

    @Override
    public void b() {
        super.b();
        this.callbacks = null;
    }

    @Override
    public void d(Bundle bundle) {
        super.d(bundle);
        e(true);
    }

    @Override
    public void e(Bundle bundle) {
        super.e(bundle);
        bundle.putInt("selected_navigation_drawer_position", this.currentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.drawerToggle.a(newConfig);
    }
}
