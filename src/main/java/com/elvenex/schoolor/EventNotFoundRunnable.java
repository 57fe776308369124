package com.elvenex.schoolor;

import android.view.View;
import android.widget.Toast;

/**
 * A Runnable for the EventLoader task that notifies the user the event
 * could not be found.
 * */
class EventNotFoundRunnable implements Runnable {
    /**
     * The task that requests this Runnable to be executed on the ui
     * thread.
     * */
    final EventLoader task;

    /**
     * Construct a new Runnable to execute on the EventLoader task that
     * notifies the user the event could not be found.
     * @param task The task that requests this Runnable to be executed
     *             on the ui thread.
     * */
    EventNotFoundRunnable(final EventLoader task) {
        this.task = task;
    }

    /**
     * Runs on the ui thread after getEvent returned null or failed. The Toast uses the
     * application context, so it stays after the event activity is closed.
     */
    @Override
    public void run() {
        Toast.makeText(task.event.getApplicationContext(),
                       task.event.getString(R.string.ioexeption_event),
                       Toast.LENGTH_LONG).show();
        /* Hide the loading spinner, we won't load anymore */
        task.event.findViewById(R.id.loading).setVisibility(View.GONE);
        /* Finish the activity */
        task.event.finish();
    }
}
