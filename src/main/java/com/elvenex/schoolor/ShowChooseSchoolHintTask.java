/*
 * Hides the loading view and replaces the hint text with the choose-school message once a search
 * has returned its results.
 */
package com.elvenex.schoolor;

import android.view.View;
import android.widget.TextView;

class ShowChooseSchoolHintTask implements Runnable {
    final SchoolFetchTask task;

    ShowChooseSchoolHintTask(SchoolFetchTask task){this.task=task;}

    @Override
    public void run() {
        task.watcher.school.findViewById(R.id.loading).setVisibility(View.GONE);
        ((TextView)task.watcher.school.findViewById(R.id.hint)).setText(task.watcher.school.getString(R.string.choose_school_from_list));
    }
}
