/*
 * Fills the opened message screen on the UI thread from the message JSON: subject, sender, send
 * date, HTML body and, if there is one, the first attachment. The attachment's Self link is stored
 * in the label's hint, where AttachmentClickListener reads it to start the download. The loading
 * view is hidden and the content shown only at the end.
 */
package com.elvenex.schoolor;

import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This runnable will fill all the details of an opened message.
 */

class MessageDetailRunnable implements Runnable {

    final LoadBerichtTask messageFragment;
    final JSONObject message;

    MessageDetailRunnable(LoadBerichtTask messageFragment, JSONObject message) {
        this.messageFragment = messageFragment;
        this.message = message;
    }

    @Override
    public void run() {
        ((TextView) messageFragment.berichtActivity.findViewById(R.id.onderwerp)).setText(
                message.optString("Onderwerp"));
        ((TextView) messageFragment.berichtActivity.findViewById(R.id.afzender)).setText(
                message.optJSONObject("Afzender") == null ? ""
                        : message.optJSONObject("Afzender").optString("Naam"));

        // VerstuurdOp is parsed with the date-time format and then reformatted as a date. On a
        // parse error the field keeps whatever text it already had.
        TextView v = (TextView) messageFragment.berichtActivity.findViewById(R.id.sentdate);
        try {
            v.setText(MagisterApi.dateFormat.format(
                    MagisterApi.dateTimeFormat.parse(message.optString("VerstuurdOp"))));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ((TextView) messageFragment.berichtActivity.findViewById(R.id.message)).setText(
                Html.fromHtml(message.optString("Inhoud")));

        try {
            if (message.optBoolean("HeeftBijlagen")) {
                TextView link = (TextView) messageFragment.berichtActivity.findViewById(R.id.attachment);
                link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // Only the first entry of Bijlagen is shown. getJSONObject(0) throws JSONException
                // on an empty array, and the catch below then hides the attachment row.
                link.setText(
                        message.optJSONArray("Bijlagen").getJSONObject(0).optString("Naam"));
                // The hint holds the link rather than visible text; the click listener appends it
                // to the school URL.
                link.setHint(
                        MagisterApi.findLink("Self",
                                message.optJSONArray("Bijlagen").getJSONObject(0).optJSONArray("Links")));
                link.setOnClickListener(new AttachmentClickListener(this));
                messageFragment.berichtActivity.findViewById(R.id.attachmentrow).setVisibility(View.VISIBLE);
            } else {
                messageFragment.berichtActivity.findViewById(R.id.attachmentrow).setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            messageFragment.berichtActivity.findViewById(R.id.attachmentrow).setVisibility(View.GONE);
            e.printStackTrace();
        }

        // These visibility changes run after all fields are filled, even when the date or
        // attachment step failed.
        messageFragment.berichtActivity.findViewById(R.id.loading).setVisibility(View.GONE);
        messageFragment.berichtActivity.findViewById(R.id.onderwerp).setVisibility(View.VISIBLE);
        messageFragment.berichtActivity.findViewById(R.id.details).setVisibility(View.VISIBLE);
        messageFragment.berichtActivity.findViewById(R.id.message).setVisibility(View.VISIBLE);
    }
}
