/*
 * Builds two-line rows for the study guide list from JSON items, by position. When an item has
 * subject codes, the first code is the main line and Titel the second; otherwise Titel is the main
 * line. The base ArrayAdapter creates and recycles the row views.
 */
package com.elvenex.schoolor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * StudiewijzerAdapter is a subclass of ArrayAdapter and shows Class names in the Study information list view.
 */
class StudiewijzerAdapter extends ArrayAdapter {

    final List items;
    final StudiewijzerListLoader loader;

    StudiewijzerAdapter(StudiewijzerListLoader loader, Context context, int resource, int textViewResourceId, List objects, List items) {
        super(context, resource, textViewResourceId, objects);
        this.loader = loader;
        this.items = items;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        try {
            TextView label = (TextView) v.findViewById(android.R.id.text1);
            TextView title = (TextView) v.findViewById(android.R.id.text2);
            // For example, VakCodes ["wi","na"] shows "wi" above the title, and an empty VakCodes
            // shows the title alone. A missing VakCodes throws JSONException, which the catch
            // below handles.
            if (((JSONObject) items.get(position)).getJSONArray("VakCodes").length() > 0) {
                label.setText(((JSONObject) items.get(position)).getJSONArray("VakCodes").getString(0));
            } else {
                label.setText(((JSONObject) items.get(position)).getString("Titel"));
            }
            if (((JSONObject) items.get(position)).getJSONArray("VakCodes").length() > 0) {
                title.setText(((JSONObject) items.get(position)).getString("Titel"));
            }
        } catch (NullPointerException | JSONException e) {
            // TODO: handle error while loading studiewijzeritems
            e.printStackTrace();
        }
        // The row is returned even after an error, keeping whatever text it has at that point.
        return v;
    }
}
