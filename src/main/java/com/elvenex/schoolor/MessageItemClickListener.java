/*
 * Handles a tap on a message row: it shows the row as read, opens the Bericht activity for that
 * message, and starts a new MessagesLoader so the list is fetched again. The message data comes
 * from the SetMessagesAdapter task that installed the listener.
 */
package com.elvenex.schoolor;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final SetMessagesAdapter task;

    MessageItemClickListener(SetMessagesAdapter setMessagesAdapter) {
        this.task = setMessagesAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Zet het aangeklikte bericht weer op normale tekst
        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        // Only the tapped row's view changes here. The reload below rebuilds every row from the
        // fetched IsGelezen flags.
        tv.setTypeface(null, Typeface.NORMAL);

        try {
            Intent intent;
            intent = new Intent(task.loader.fragment.getActivity(), Bericht.class);
            Log.v("Schoolor", "Position " + position + ", " + ((JSONObject) task.messages.get(position)).getString("Onderwerp"));
            intent.putExtra("berichtid", ((JSONObject) task.messages.get(position)).getInt("Id"));
            intent.putExtra("berichtsoort", ((JSONObject) task.messages.get(position)).getInt("MapId"));
            // The message id and folder id both come from the tapped entry. A missing key throws,
            // and nothing is opened.
            task.loader.fragment.startActivityForResult(intent, 2);

            // The reload starts at once, while the message screen opens, not when that screen
            // returns.
            new MessagesLoader(task.loader.listView, task.loader.fragment).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
