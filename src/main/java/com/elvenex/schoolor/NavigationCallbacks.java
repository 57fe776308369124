package com.elvenex.schoolor;

/**
 * Callbacks for the navigation drawer.
 */
public interface NavigationCallbacks{
    /**
     * Called when an item in the navigation drawer is selected.
     * @param position Position of the item that has been clicked.
     */
    public void onNavigationDrawerItemSelected(int position);
}
