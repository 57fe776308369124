package com.elvenex.schoolor;

import android.os.Looper;
import android.widget.Toast;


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
     * Looper.prepare() may run only once per thread. A second call on the same thread throws, so
     * each EventLoader needs a fresh thread. The Looper is needed for the Toast below.
     */
    @Override
    public void run() {
        /* Prepare a Looper in this thread, so a Toast can be made
         * from it.
         */
        Looper.prepare();

        try {
            // This local shadows the field. Below, this.event is the activity and event is the
            // returned details.
            JSONObject event = MagisterApi.getAppointment(id);

            // null from getEvent means the details could not be retrieved. The Toast uses the
            // application context and is shown before EventNotFoundRunnable finishes the activity.
            if (event == null) {
                /* If event is null, this means the details for the
                 * event could not be retrieved. We notify the user of
                 * this with a Toast and finish the activity
                 */
                Toast.makeText(this.event.getApplicationContext(),
                               this.event.getString(R.string.ioexeption_event),
                               Toast.LENGTH_LONG).show();
                this.event.runOnUiThread(new EventNotFoundRunnable(this));
            } else {
                /* Show all event details in the event activity by
                 * setting the TextViews */
                this.event.runOnUiThread(new EventDetailsRunnable(this, event));
            }
        } catch (JSONException exception) {
            // On an exception only the trace is logged. The spinner stays and the activity stays
            // open.
            exception.printStackTrace();
        }
    }
}
