package com.elvenex.schoolor;

import android.view.View;
import android.widget.AdapterView;

/**
 * This listener calls the select function inside the Navigation drawer on any click of any item.
 */
class NavigationDrawerItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Reference to the parent navigation drawer.
     */
    final NavigationDrawerFragment navigationDrawer;

    NavigationDrawerItemClickListener(NavigationDrawerFragment navigationDrawer) {
        this.navigationDrawer = navigationDrawer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is used; parent, view and id are ignored.
        navigationDrawer.selectItem(position);
    }
}
