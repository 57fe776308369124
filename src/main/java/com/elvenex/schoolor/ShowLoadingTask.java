/*
 * Makes the loading view visible in the school activity at the start of a search.
 */
package com.elvenex.schoolor;

import android.view.View;

class ShowLoadingTask implements Runnable {
    final SchoolFetchTask task;
    ShowLoadingTask(SchoolFetchTask task){this.task=task;}

    @Override
    public void run() {
        task.watcher.school.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }
}
