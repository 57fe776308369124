/*
 * Binds inbox messages to two-line rows, with the subject on top, the sender name below, and
 * unread messages in bold. It reads from its own messages list. MessagesLoader passes that same
 * list as the adapter's backing data, so positions match.
 */
package com.elvenex.schoolor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MessagesAdapter extends ArrayAdapter<JSONObject> {
    final MessagesLoader loader;
    final ArrayList<JSONObject> messages;

    MessagesAdapter(MessagesLoader messagesLoader, Context context, int layout, int textviewid, List<JSONObject> objects, ArrayList<JSONObject> data) {
        super(context, layout, textviewid, objects);
        this.loader = messagesLoader;
        this.messages = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        try {
            TextView tv = (TextView) view.findViewById(android.R.id.text1);
            TextView tv2 = (TextView) view.findViewById(android.R.id.text2);
            tv.setText(messages.get(position).optString("Onderwerp"));
            // The sender line is cleared first, so a reused row keeps no earlier sender if this
            // message's sender lookup fails below.
            tv2.setText("");

            // optBoolean defaults to false, so a message without IsGelezen is shown in bold as
            // unread.
            if (!messages.get(position).optBoolean("IsGelezen")) {
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
            } else {
                // This branch resets a reused row that was bold for an earlier unread message.
                tv.setTypeface(Typeface.create(tv.getTypeface(), Typeface.NORMAL));
            }

            // A message without an "Afzender" object throws here. The error is logged and the row
            // keeps its subject, with no sender.
            tv2.setText(messages.get(position).getJSONObject("Afzender").optString("Naam"));
        } catch (NullPointerException | JSONException npe) {
            npe.printStackTrace();
        }

        return view;
    }
}
