/*
 * Feeds contact search results, held as JSON objects, to a token autocomplete view. Each row shows
 * the contact's Naam. Filtering keeps the contacts whose Naam contains the typed text, ignoring
 * case.
 */
package com.elvenex.schoolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tokenautocomplete.FilteredArrayAdapter;

import org.json.JSONObject;

class ContactAdapter extends FilteredArrayAdapter {

    final  ContactsAdapterRunnable adapterRunnable;

    ContactAdapter(ContactsAdapterRunnable adapterRunnable, Context context, int resource, JSONObject[] objects) {
        super(context, resource, objects);
        this.adapterRunnable = adapterRunnable;
    }

    @Override
    protected boolean keepObject(Object object, String filter) {
        return matchesContact((JSONObject) object, filter);
    }

    /**
     * Both sides are lowercased before a plain substring test, so the filter "an" keeps "Jan" and
     * "Anna". A contact without Naam gives an empty string, which matches only an empty filter.
     */
    protected boolean matchesContact(JSONObject item, String filter){
        return item.optString("Naam").toLowerCase().contains(filter.toLowerCase());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject item = (JSONObject) getItem(position);
        // A recycled row reuses its view; only a new row inflates the single-line layout.
        if (convertView == null) {
            LayoutInflater l = LayoutInflater.from(getContext());
            convertView = l.inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        TextView contactNameView = (TextView)convertView.findViewById(android.R.id.text1);

        if(item != null) {
            contactNameView.setText(item.optString("Naam"));
        }
        else {
            // A null item hides the label instead of showing text.
            contactNameView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
