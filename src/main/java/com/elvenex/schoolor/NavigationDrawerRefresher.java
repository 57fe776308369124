/*
 * When run, resyncs the drawer toggle's indicator with whether the drawer is open or closed.
 */
package com.elvenex.schoolor;

class NavigationDrawerRefresher implements Runnable {

    /**
     * The parent fragment.
     */
    final NavigationDrawerFragment navigationDrawer;

    NavigationDrawerRefresher(NavigationDrawerFragment navDrawer) {
        this.navigationDrawer = navDrawer;
    }

    @Override
    public void run() {
        navigationDrawer.drawerToggle.syncState();
    }
}
