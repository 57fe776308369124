/*
 * Hosts a navigation drawer and swaps a new SectionFragment into the container for each picked
 * section, keeping sectionNumber and sectionTitle so the title and options menu match the shown
 * section. The GoogleApiClient built in onCreate is connected in onStart with the WearDataListener
 * added, and in onStop the listener is removed before disconnecting. Menu actions and onResume
 * forward to the current sectionFragment according to sectionNumber: the agenda (1) gets day-view
 * switches and a week redraw, and the messages section (2) gets a reload. onMessage answers a
 * watch's request by starting a WatchDataSender on a new thread.
 */
package com.elvenex.schoolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

/**
 * The app's start: the navigation drawer with one section shown beside it, and the link to a watch.
 */
public class MainActivity extends Activity implements NavigationCallbacks {
    static final String TAG = "Schoolor";
    /**
     * Built in onCreate; onStart, onStop and the wearable listener calls all rely on it being set
     * by then.
     */
    GoogleApiClient apiClient;
    NavigationDrawerFragment navigationDrawer;
    WearDataListener dataListener = new WearDataListener(this);
    /**
     * Replaced on every drawer selection; menu actions and onResume call this fragment directly.
     */
    SectionFragment sectionFragment;
    /**
     * Sections are numbered from 1, drawer positions from 0: 1 is the agenda, 2 messages, 3 grades
     * and 4 study guides, as onSectionAttached maps them.
     */
    int sectionNumber = 1;
    /**
     * Holds a string resource id, not text, so it can be passed straight to setTitle.
     */
    int sectionTitle = R.string.title_agenda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first in onCreate, before the layout and its fragments are created.
        MagisterApi.context = getApplicationContext();
        setContentView(R.layout.activity_main);
        navigationDrawer = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(new GoogleConnectionCallbacks(this))
                .addOnConnectionFailedListener(new GoogleConnectionFailedListener(this))
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        apiClient.connect();
        // The listener is added right after the connect request, and onStop removes it in the
        // reverse order.
        Wearable.DataApi.addListener(apiClient, dataListener);
    }

    @Override
    protected void onStop() {
        Wearable.DataApi.removeListener(apiClient, dataListener);
        apiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A message was saved, sent or removed elsewhere, so the shown list is out of date.
        if (MagisterApi.messagesChanged) {
            // The flag is cleared whatever section is shown, but only the messages section (2)
            // reloads its list here.
            MagisterApi.messagesChanged = false;
            if (sectionNumber == 2) {
                sectionFragment.reloadMessages();
            }
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Drawer position 1 becomes section 2, the messages section.
        sectionNumber = position + 1;
        sectionFragment = SectionFragment.newInstance(sectionNumber, this);
        // replace drops the previous section's fragment, so only one section is ever in the
        // container.
        getFragmentManager().beginTransaction().replace(R.id.container, sectionFragment).commit();
    }

    public void onSectionAttached(int number) {
        // Any number other than 2, 3 or 4, including 1, falls back to the agenda title.
        switch (number) {
            case 2:
                sectionTitle = R.string.title_berichten;
                break;
            case 3:
                sectionTitle = R.string.title_cijfers;
                break;
            case 4:
                sectionTitle = R.string.title_studiewijzers;
                break;
            default:
                sectionTitle = R.string.title_agenda;
                break;
        }
        getActionBar().setTitle(sectionTitle);
    }

    /**
     * The drawer shows its own menu while it is open.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (navigationDrawer.isDrawerOpen()) {
            return super.onCreateOptionsMenu(menu);
        }
        getMenuInflater().inflate(R.menu.main, menu);
        // The agenda's view group is visible only while section 1 is shown; every other section
        // hides it.
        menu.setGroupVisible(R.id.agenda_views, sectionNumber == 1);
        // The title is set again whenever the menu is rebuilt with the drawer closed.
        getActionBar().setTitle(sectionTitle);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_one_day:
                // The day-view actions are forwarded without a section check.
                sectionFragment.switchToOneDay();
                return true;
            case R.id.action_three_days:
                sectionFragment.switchToThreeDays();
                return true;
            case R.id.action_refresh:
                // Refresh redraws the agenda or reloads messages; for sections 3 and 4 it does
                // nothing yet still reports the item as handled.
                if (sectionNumber == 1) {
                    sectionFragment.redrawWeekView();
                } else if (sectionNumber == 2) {
                    sectionFragment.reloadMessages();
                }
                return true;
            case R.id.action_settings:
                startActivity(new Intent(getBaseContext(), Settings.class));
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * A watch asked for data under this path; the answer is put into the data layer on a thread of its own.
     */
    public void onMessage(String path, DataMap dataMap) {
        // Only the path is handed to the sender, which works on its own thread.
        new Thread(new WatchDataSender(this, path)).start();
    }
}
