package com.elvenex.schoolor;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * A Runnable to show an error on the SubjectGradesLoader task when no
 * grades could be loaded.
 * */
class GradesErrorRunnable implements Runnable {
    /**
     * The task that requests this Runnable to be executed on the ui
     * thread.
     * */
    final SubjectGradesLoader task;

    /**
     * Construct a new Runnable that shows an error on the SubjectGradesLoader
     * task when no grades could be loaded.
     * @param task The task that requests this Runnable to be executed
     *             on the ui thread.
     * */
    GradesErrorRunnable(final SubjectGradesLoader task) {
        this.task = task;
    }

    /**
     * Runs on the ui thread after getGrades returned null or failed. The snackbar is
     * LENGTH_INDEFINITE, so it stays until it is dismissed or replaced. The grades list gets no
     * adapter in this case.
     */
    @Override
    public void run() {
        /* Hide the loading spinner */
        task.activity.findViewById(R.id.loading)
            .setVisibility(View.GONE);
        /* Show a Snackbar notifying the user of the error */
        Snackbar.make(
            task.activity.cijfersList.getRootView(),
            task.activity.getString(R.string.ioexeption_cijfers),
            Snackbar.LENGTH_INDEFINITE).show();
    }
}
