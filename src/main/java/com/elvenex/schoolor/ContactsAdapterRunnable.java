/*
 * Runs on the UI thread once a contact search has finished. It wraps the results in a
 * ContactAdapter, takes the context from the loading runnable and hands the adapter to the
 * completion view.
 */
package com.elvenex.schoolor;

import org.json.JSONObject;

/**
 * Generates a contactadapter to be inserted into the BerichtCompose's AutoCompleteTextView.
 */

class ContactsAdapterRunnable implements Runnable {

    final ContactLoadRunnable loadRunnable;
    final JSONObject[] contacts;

    ContactsAdapterRunnable(ContactLoadRunnable loadRunnable, JSONObject[] contacts) {
        this.loadRunnable = loadRunnable;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        ContactAdapter adapter = new ContactAdapter(
                this, this.loadRunnable.context, android.R.layout.simple_list_item_1, this.contacts);
        this.loadRunnable.completionView.setAdapter(adapter);
    }
}
