package com.elvenex.schoolor;

import android.view.View;
import android.widget.TextView;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Runnable for the EventLoader task that show the retrieved event
 * details in the event activity.
 * */
class EventDetailsRunnable implements Runnable {
    /**
     * The task that requests this Runnable to be executed on the ui
     * thread.
     * */
    final EventLoader task;
    /**
     * The event details that should be shown.
     * */
    final JSONObject details;

    /**
     * Construct a new Runnable for the EventLoader task that show the
     * retrieved event details in the event activity.
     * @param task The task that requests this Runnable to be executed
     *             on the ui thread.
     * @param details The event details that should be shown.
     * */
    EventDetailsRunnable(final EventLoader task,
                         final JSONObject details) {
        this.task = task;
        this.details = details;
    }

    /**
     * optString yields an empty string for a missing key, so only time parsing and the teacher and
     * subject lookups can throw. Each sits in its own try block, so one failure leaves the other
     * fields filled.
     */
    @Override
    public void run() {
        ((TextView) task.event.findViewById(R.id.lesuur))
            .setText(details.optString("LesuurVan"));
        ((TextView) task.event.findViewById(R.id.name))
            .setText(details.optString("Omschrijving"));

        // A Start that parseTimeFormat cannot read also skips Einde. A missing key parses an empty
        // string and fails the same way.
        try {
            ((TextView) task.event.findViewById(R.id.from))
                .setText(MagisterApi.timeFormat.format(
                    MagisterApi.dateTimeFormat.parse(
                        details.optString("Start"))));
            ((TextView) task.event.findViewById(R.id.till))
                .setText(MagisterApi.timeFormat.format(
                    MagisterApi.dateTimeFormat.parse(
                        details.optString("Einde"))));
        } catch (ParseException exception) {
            exception.printStackTrace();
        }

        ((TextView) task.event.findViewById(R.id.location))
            .setText(details.optString("Lokatie"));
        // Only the first teacher and first subject are shown. A missing or empty Docenten array
        // also skips the Vakken line, because both share this try.
        try {
            ((TextView) task.event.findViewById(R.id.docent))
                .setText(details.getJSONArray("Docenten").getJSONObject(0)
                             .getString("Naam"));
            ((TextView) task.event.findViewById(R.id.vak))
                .setText(details.getJSONArray("Vakken").getJSONObject(0)
                             .optString("Naam"));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        // optInt gives 0 when InfoType is missing or not numeric, and 0 is treated as no homework.
        if (details.optInt("InfoType") != 0) {
            /* If this event is a homework event, show that homework in
             * the inhoud TextView.
             */
            ((TextView) task.event.findViewById(R.id.inhoud))
                .setText(details.optString("Inhoud"));
            task.event.findViewById(R.id.huiswerkholder).setVisibility(
                View.VISIBLE);
        } else {
            /* If this event is not a homework event, clear the inhoud
             * TextView (if it was not already empty) and hide the
             * homework section of the event details.
             */
            ((TextView) task.event.findViewById(R.id.inhoud))
                .setText("");
            task.event.findViewById(R.id.huiswerkholder).setVisibility(
                View.GONE);
        }

        /* Show the event details, but hide the loading spinner */
        task.event.findViewById(R.id.lesuur).setVisibility(View.VISIBLE);
        task.event.findViewById(R.id.name).setVisibility(View.VISIBLE);
        task.event.findViewById(R.id.eventdetails).setVisibility(View.VISIBLE);
        // Reached even when a parse or lookup above failed, so the spinner is always hidden once
        // details arrive.
        task.event.findViewById(R.id.loading).setVisibility(View.GONE);
    }
}
