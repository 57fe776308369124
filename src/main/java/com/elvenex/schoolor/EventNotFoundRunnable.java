package com.elvenex.schoolor;

import android.view.View;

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
     * Runs on the ui thread after getEvent returned null. EventLoader has already shown the Toast,
     * so this only hides the spinner and closes the event activity.
     */
    @Override
    public void run() {
        /* Hide the loading spinner, we won't load anymore */
        task.event.findViewById(R.id.loading).setVisibility(View.GONE);
        /* Finish the activity */
        task.event.finish();
    }
}
