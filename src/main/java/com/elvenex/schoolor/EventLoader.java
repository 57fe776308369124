package com.elvenex.schoolor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Runnable to get event details for a given event.
 * */
class EventLoader implements Runnable {
    /**
     * The event to get details for.
     * */
    final Event event;
    /**
     * The id to pass to the MagisterApi.getEvent(); method and show
     * the returned details for.
     * */
    final Long id;

    /**
     * Construct a new Runnable to get event details from a magister
     * event ID.
     * @param event The event to get details for.
     * @param id The id to pass to the MagisterApi.getEvent(); method and show the returned details for.
     * */
    EventLoader(final Event event, final Long id) {
        this.event = event;
        this.id = id;
    }

    /**
     * Runs on a worker thread; the views, and the Toast, are handled on the ui thread.
     */
    @Override
    public void run() {
        try {
            // This local shadows the field. Below, this.event is the activity and event is the
            // returned details.
            JSONObject event = MagisterApi.getAppointment(id);

            // null from getEvent means the details could not be retrieved.
            if (event == null) {
                /* If event is null, this means the details for the
                 * event could not be retrieved. We notify the user of
                 * this with a Toast and finish the activity
                 */
                this.event.runOnUiThread(new EventNotFoundRunnable(this));
            } else {
                /* Show all event details in the event activity by
                 * setting the TextViews */
                this.event.runOnUiThread(new EventDetailsRunnable(this, event));
            }
        } catch (JSONException exception) {
            // Details that can't be read are treated as details that could not be retrieved.
            exception.printStackTrace();
            this.event.runOnUiThread(new EventNotFoundRunnable(this));
        }
    }
}
