/*
 * Screen for writing a message. onCreate fills in the subject and body from intent extras. When a
 * serialized message is passed in, it also adds that message's sender as the first recipient
 * token. Typing in the recipient field goes to RecipientTextWatcher, and searchContacts runs
 * contact lookups on new threads. The floating button gets a SendButtonClickListener. sendMessage
 * builds a complete message JSON from the subject, body and tokens and hands it to ComposeSendTask
 * on a background thread.
 */
package com.elvenex.schoolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BerichtCompose extends Activity {
    /**
     * Starts as an empty object and is replaced only when a messageobjstr extra parses.
     */
    JSONObject berichtObject = new JSONObject();

    protected void searchContacts(String query, ContactsCompletionView view) {
        // Each call starts its own thread. This code does not cancel earlier searches, so results
        // can arrive in any order.
        new Thread(new ContactLoadRunnable(this, query, this, view)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bericht_compose);
        setActionBar((Toolbar) findViewById(R.id.toolbar));
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        ContactsCompletionView contactsCompletionView = (ContactsCompletionView) findViewById(R.id.to);
        Intent intent = getIntent();
        String subject = intent.getStringExtra("subject");

        if (subject != null) {
            ((EditText) findViewById(R.id.subject)).setText(subject);
        }
        // The subject local is reused to hold each extra in turn.
        subject = intent.getStringExtra("message");
        if (subject != null) {
            ((EditText) findViewById(R.id.message)).setText(subject, TextView.BufferType.EDITABLE);
        }
        subject = intent.getStringExtra("messageobjstr");
        if (subject != null) {
            try {
                // If parsing fails, berichtObject stays the empty object and no sender token is
                // added.
                this.berichtObject = new JSONObject(subject);
                Log.v("Schoolor", this.berichtObject.toString());
                // Because the original sender becomes the first recipient, a reply goes back to
                // that sender.
                contactsCompletionView.addObject(this.berichtObject.getJSONObject("Afzender"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        fab.setOnClickListener(new SendButtonClickListener(this));
        contactsCompletionView.addTextChangedListener(new RecipientTextWatcher(this, contactsCompletionView));
        // getActionBar returns the toolbar installed above, so it must be set before this line.
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void sendMessage(View view) throws JSONException {
        String inhoud;
        JSONArray copyRecipients;
        JSONObject message;
        String subject = ((EditText) findViewById(R.id.subject)).getText().toString();
        Log.v("Schoolor", "Sending message: " + subject);
        // The body is sent as HTML: Html.toHtml keeps the editor's styling spans as tags.
        inhoud = Html.toHtml(((EditText) findViewById(R.id.message)).getText());
        List<JSONObject> objects = ((ContactsCompletionView) findViewById(R.id.to)).getObjects();
        JSONArray recipients = new JSONArray();
        // Tokens go in the order the view returns them. No tokens gives an empty Ontvangers array.
        for (JSONObject jOntvanger : objects) {
            recipients.put(jOntvanger);
        }
        copyRecipients = new JSONArray();
        message = new JSONObject();
        // Sender, Id and the original-message fields are left empty or 0 in the outgoing object.
        message.put("Afzender", new JSONObject());
        // Begin, Einde and VerstuurdOp each call new Date() separately, so they can differ by a
        // few milliseconds.
        message.put("Begin", MagisterApi.dateTimeFormat.format(new Date()));
        message.put("Bijlagen", new JSONArray());
        message.put("Einde", MagisterApi.dateTimeFormat.format(new Date()));
        message.put("HeeftBijlagen", false);
        message.put("HeeftPrioriteit", false);
        message.put("Id", 0);
        message.put("IdOorspronkelijkeBericht", 0);
        message.put("IngekortBericht", "");
        message.put("Inhoud", inhoud);
        message.put("IsGelezen", false);
        message.put("KopieOntvangers", copyRecipients);
        message.put("Links", new JSONArray());
        message.put("MapId", 0);
        message.put("MapTitel", "");
        message.put("Onderwerp", subject);
        message.put("Ontvangers", recipients);
        message.put("OorspronkelijkBerichtUri", "");
        message.put("Soort", 1);
        message.put("Status", 0);
        message.put("ToonOpLichtkrant", false);
        message.put("ToonOpVandaaagscherm", false);
        message.put("VerstuurdOp", MagisterApi.dateTimeFormat.format(new Date()));
        Log.v("Schoolor", message.toString());
        // The network send runs off the UI thread, and the clicked view goes along to the task.
        new Thread(new ComposeSendTask(this, message, view)).start();

    }
}
