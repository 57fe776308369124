/*
 * On the UI thread, installs a prepared adapter on the loader's list view and sends item clicks to
 * a listener that reads entries from the same items list.
 */
package com.elvenex.schoolor;

import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Applies an ArrayAdapter to the ListView of the loader.
 */

class ApplyAdapterRunnable implements Runnable {

    final ArrayAdapter adapter;
    final List items;
    final StudiewijzerListLoader loader;

    ApplyAdapterRunnable(StudiewijzerListLoader loader, ArrayAdapter adapter, List items) {
        this.loader = loader;
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        loader.listView.setAdapter(adapter);
        // The listener reaches items through this runnable, so a clicked position indexes straight
        // into items.
        loader.listView.setOnItemClickListener(new StudiewijzerClickListener(this));
    }
}
