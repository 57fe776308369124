/*
 * Opens the Studiewijzer screen for a clicked list entry, passing the entry's JSON as a string
 * along with its Id. The home fragment starts it for a result with request code 6.
 */
package com.elvenex.schoolor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class StudiewijzerClickListener implements AdapterView.OnItemClickListener {

    final ApplyAdapterRunnable adapterRunnable;

    StudiewijzerClickListener(ApplyAdapterRunnable adapterRunnable) {
        this.adapterRunnable = adapterRunnable;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject item = (JSONObject) adapterRunnable.items.get(position);
        // optInt falls back to 0 when Id is absent or not a number, so the extra is always set.
        Integer itemId = ((JSONObject) adapterRunnable.items.get(position)).optInt("Id", 0);

        Intent studiewijzerActivityIntent = new Intent(adapterRunnable.loader.homeFragment.getActivity(), Studiewijzer.class);
        studiewijzerActivityIntent.putExtra("studiewijzer", item.toString());
        studiewijzerActivityIntent.putExtra("studiewijzerId", itemId);

        // Starting it from the fragment, not the activity, sends the result back to the fragment's
        // onActivityResult.
        adapterRunnable.loader.homeFragment.startActivityForResult(studiewijzerActivityIntent, 6);
    }
}
