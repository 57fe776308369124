/*
 * Shows one agenda event. onCreate hides the detail views, shows the loading view, reads eventid
 * (0 if absent) and loads the event on a background thread through EventLoader. The only menu item
 * handled here is settings: it opens Settings and finishes this screen.
 */
package com.elvenex.schoolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class Event extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        findViewById(R.id.lesuur).setVisibility(View.GONE);
        findViewById(R.id.name).setVisibility(View.GONE);
        findViewById(R.id.eventdetails).setVisibility(View.GONE);
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        // Boxed to Long before it is passed to EventLoader.
        Long eventId = getIntent().getLongExtra("eventid", 0);
        new Thread(new EventLoader(this, eventId)).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_event, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        if (menuItem.getItemId() == R.id.action_settings) {
            startActivity(new Intent(getBaseContext(), Settings.class));
            // Finishing means back from Settings does not return to this event.
            finish();
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }
}
