/*
 * Shows one message. onCreate reads the message id and type from the intent, shows the loading
 * view and starts LoadBerichtTask on a new thread. That task stores the loaded JSON in the bericht
 * field. The menu actions mark-unread, remove and reply all work on that shared object, and each
 * one returns early while it is still null. Reply builds a quoted plain-text body and opens
 * BerichtCompose for a result.
 */
package com.elvenex.schoolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Bericht extends Activity {
    int berichtId;
    int berichtType;
    /**
     * Assigned from the loader's background thread and left null when loading fails, which is why
     * every action checks it first.
     */
    JSONObject bericht = null;

    public void markUnread() {
        // Nothing to act on until the message has loaded.
        if (this.bericht == null) {
            return;
        }
        try {
            // The flag is changed in the object this activity holds before that same object goes
            // to the save thread.
            this.bericht.put("IsGelezen", false);
            new Thread(new SaveMessageRunnable(this, this.bericht)).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reply() {
        // Nothing to act on until the message has loaded.
        if (this.bericht == null) {
            return;
        }
        Intent intent = new Intent(this, BerichtCompose.class);
        intent.putExtra("subject", this.bericht.optString("Onderwerp"));
        String quote;
        try {
            quote = "";
            // Recipient names are joined with ", ", so recipients A, B and C give "A, B, C". A
            // missing Ontvangers or Naam key throws JSONException and falls through to the catch.
            for (int i = 0; i < this.bericht.getJSONArray("Ontvangers").length(); i++) {
                quote = quote + (i > 0 ? ", " : "") + this.bericht.getJSONArray("Ontvangers").getJSONObject(i).getString("Naam");
            }
            // VerstuurdOp is parsed with dateTimeFormat and printed again with dateFormat. A date
            // that cannot be parsed throws ParseException and drops the whole header.
            quote = "<hr><b>Van:</b> " + this.bericht.getJSONObject("Afzender").getString("Naam") + "<br><b>Verzonden:</b> " + MagisterApi.dateFormat.format(MagisterApi.dateTimeFormat.parse(this.bericht.optString("VerstuurdOp"))) + "<br><b>Aan:</b> " + quote + "<br><b>Onderwerp:</b> " + this.bericht.getString("Onderwerp") + "<br><br>";
        } catch (JSONException | ParseException e) {
            // On any JSON or date failure, the reply still gets the separator and the original
            // body, but no Van/Verzonden/Aan header.
            quote = "";
            e.printStackTrace();
        }
        // Html.fromHtml turns the HTML header and the message content into plain text. Tags such
        // as <b> are removed, and <br> becomes a line break.
        quote = Html.fromHtml("<br /><br />-----<br />" + quote + this.bericht.optString("Inhoud")).toString();
        intent.putExtra("message", quote);
        // Replaces the subject extra set earlier with the "RE:  " prefixed one.
        intent.putExtra("subject", "RE:  " + this.bericht.optString("Onderwerp"));
        // The whole message is passed as a string so BerichtCompose can rebuild it and take the
        // sender from it.
        intent.putExtra("messageobjstr", this.bericht.toString());
        startActivityForResult(intent, 5);
    }

    public void remove() {
        // Nothing to act on until the message has loaded.
        if (this.bericht == null) {
            return;
        }
        try {
            // Sets IsGelezen to false on the shared object before it is handed to the remove
            // thread.
            this.bericht.put("IsGelezen", false);
            new Thread(new RemoveBerichtRunnable(this, this.bericht)).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bericht);
        Intent intent = getIntent();
        // Missing extras fall back to 0.
        this.berichtId = intent.getIntExtra("berichtid", 0);
        this.berichtType = intent.getIntExtra("berichtsoort", 0);
        // Only the loading view is visible until the loader posts its result back to the UI
        // thread.
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        findViewById(R.id.onderwerp).setVisibility(View.GONE);
        findViewById(R.id.details).setVisibility(View.GONE);
        findViewById(R.id.message).setVisibility(View.GONE);
        // This activity is passed twice: once as the object whose bericht field gets filled, and
        // once as the activity the UI work runs on.
        new Thread(new LoadBerichtTask(this, berichtId, berichtType, this)).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bericht, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            case R.id.action_mark_unread:
                markUnread();
                break;
            case R.id.action_remove:
                remove();
                break;
            case R.id.action_reply :
                reply();
                break;
            case R.id.action_settings:
                startActivity(new Intent(getBaseContext(), Settings.class));
                // Finishing here means the back button from Settings does not return to this
                // message.
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }
}
