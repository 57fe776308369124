/*
 * On the UI thread, sets the prepared item adapter on the study guide detail list and then hides
 * the loading view.
 */
package com.elvenex.schoolor;

import android.view.View;
import android.widget.ArrayAdapter;

class ShowItemsRunnable implements Runnable {

    final StudiewijzerDetailLoader loader;
    final ArrayAdapter adapter;

    ShowItemsRunnable(StudiewijzerDetailLoader loader, ArrayAdapter adapter) {
        this.loader = loader;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        loader.studiewijzerActivity.studiewijzerList.setAdapter(adapter);
        loader.studiewijzerActivity.findViewById(R.id.loading).setVisibility(View.GONE);
    }
};
