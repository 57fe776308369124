/*
 * Installs the messages adapter on the UI thread together with a click listener. The listener
 * reads the messages list kept here, the same list that backs the adapter, to find the tapped
 * message.
 */
package com.elvenex.schoolor;

import android.widget.ArrayAdapter;

import java.util.ArrayList;

class SetMessagesAdapter implements Runnable {
    final MessagesLoader loader;
    final ArrayAdapter adapter;
    final ArrayList messages;

    SetMessagesAdapter(MessagesLoader messagesLoader, ArrayAdapter arrayAdapter, ArrayList data) {
        this.loader = messagesLoader;
        this.adapter = arrayAdapter;
        this.messages = data;
    }

    @Override
    public void run() {
        this.loader.listView.setAdapter(adapter);
        this.loader.listView.setOnItemClickListener(new MessageItemClickListener(this));
    }
}
