/*
 * Saves the clicked school by reading its URL and name at the clicked position from the lists the
 * fetch task filled.
 */
package com.elvenex.schoolor;

import android.view.View;
import android.widget.AdapterView;

class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    final SetSchoolAdapterTask task;

    SchoolItemClickListener(SetSchoolAdapterTask task){this.task=task;}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        task.task.watcher.school.saveSchool((String)task.task.urls.get(position),(String)task.task.names.get(position));
    }
}
