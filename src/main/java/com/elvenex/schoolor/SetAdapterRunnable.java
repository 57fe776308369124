package com.elvenex.schoolor;

import android.view.View;
import android.widget.ArrayAdapter;

/**
 * A Runnable to set the adapter for the grades activity in the
 * SubjectGradesLoader task.
 * */
class SetAdapterRunnable implements Runnable {
    /**
     * The task that requests this Runnable to be executed on the ui
     * thread.
     * */
    final SubjectGradesLoader task;
    /**
     * The adapter to set to the grades activity's list of grades.
     * */
    final ArrayAdapter adapter;

    /**
     * Construct a new Runnable that sets the adapter to the grades
     * activity's grade list for the SubjectGradesLoader task.
     * @param task The task that requests this Runnable to be executed
     *             on the ui thread.
     * @param adapter The adapter to set to the grades activity's list
     *                of grades.
     * */
    SetAdapterRunnable(final SubjectGradesLoader task,
                       final ArrayAdapter adapter) {
        this.task = task;
        this.adapter = adapter;
    }

    /**
     * Runs on the ui thread, since setAdapter and visibility changes belong there. The spinner is
     * hidden only after the adapter is in place.
     */
    @Override
    public void run() {
        /* Set the adapter to the grades list */
        task.activity.cijfersList.setAdapter(adapter);

        /* Hide the loading spinner */
        task.activity.findViewById(R.id.loading)
            .setVisibility(View.GONE);
    }
}
