/*
 * Installs the grades adapter on the list view on the UI thread, then the click listener. The
 * listener reads the subject list kept here to find the tapped subject.
 */
package com.elvenex.schoolor;

import android.widget.ArrayAdapter;

import java.util.List;

class SetGradesAdapter implements Runnable {
    final GradesLoader loader;
    final ArrayAdapter adapter;
    final List subjects;

    SetGradesAdapter(GradesLoader gradesLoader, ArrayAdapter arrayAdapter, List list) {
        this.loader = gradesLoader;
        this.adapter = arrayAdapter;
        this.subjects = list;
    }

    @Override
    public void run() {
        this.loader.listView.setAdapter(adapter);
        this.loader.listView.setOnItemClickListener(new GradeItemClickListener(this));
    }
}
