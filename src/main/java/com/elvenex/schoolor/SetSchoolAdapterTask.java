/*
 * Shows the collected school names in the list. It also attaches a click listener that looks up
 * the URL at the same position in the task's urls list.
 */
package com.elvenex.schoolor;

import android.widget.ArrayAdapter;

class SetSchoolAdapterTask implements Runnable {
    final SchoolFetchTask task;

    SetSchoolAdapterTask(SchoolFetchTask task){this.task=task;}

    @Override
    public void run() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(task.watcher.activity, android.R.layout.simple_list_item_1, task.names);
        task.watcher.listView.setAdapter(adapter);
        task.watcher.listView.setOnItemClickListener(new SchoolItemClickListener(this));
    }
}
