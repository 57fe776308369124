package com.elvenex.schoolor;

import android.content.Intent;
import android.graphics.RectF;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;

/**
 * This handler is attached to weekViews and handles the event on an event when it is clicked,
 * so it fires up the correct intents for showing the correct activity of the selected event.
 */

class EventClickHandler implements WeekView.EventClickListener {

    final Intent eventIntent;

    /**
     * The fragment where this handler is added to the weekView.
     */
    final SectionFragment homeFragment;

    EventClickHandler(SectionFragment homeFragment, Intent eventIntent) {
        this.homeFragment = homeFragment;
        this.eventIntent = eventIntent;
    }

    /**
     * The same Intent is reused for every click, so each click overwrites the "eventid" extra.
     */
    @Override
    public void onEventClick(WeekViewEvent weekViewEvent, RectF eventRect) {
        eventIntent.putExtra("eventid", weekViewEvent.getId());

        homeFragment.startActivity(eventIntent);
    }

}
