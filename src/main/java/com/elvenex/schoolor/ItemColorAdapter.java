/*
 * Renders study guide items as two-line rows. The top line is the bold Titel, coloured by the
 * item's Kleur code, and the line below is the Omschrijving as HTML. The base ArrayAdapter creates
 * and recycles the row views, and this class rewrites their text from items by position.
 */
package com.elvenex.schoolor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ItemColorAdapter extends ArrayAdapter {

    final StudiewijzerDetailLoader loader;
    final List items;

    ItemColorAdapter(StudiewijzerDetailLoader loader, Context context, int resource, int textViewResourceId, List objects, List items) {
        super(context, resource, textViewResourceId, objects);
        this.loader = loader;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        try {
            TextView label = (TextView) v.findViewById(android.R.id.text1);
            // A new row keeps its plain colour, for the values that set none.
            if (convertView == null) {
                // Only a newly created row still has the layout's default colours, so they are
                // stored in the tag here. A recycled row keeps the tag from its first use, which
                // lets a plain item restore the default after a coloured one.
                label.setTag(label.getTextColors());
            }
            // getString throws JSONException when Titel is missing. The catch below then skips the
            // remaining steps for this row.
            label.setText(((JSONObject) items.get(position)).getString("Titel"));
            label.setTypeface(null, Typeface.BOLD);

            // Kleur 0, 2 and 3 each set a colour. Any other value, 1 included, gets the plain
            // colour.
            switch(((JSONObject) items.get(position)).getInt("Kleur")){
                case 0:
                    label.setTextColor(Color.parseColor("#03A9F4"));
                    break;
                case 2:
                    label.setTextColor(Color.parseColor("#8BC34A"));
                    break;
                case 3:
                    label.setTextColor(Color.parseColor("#F44336"));
                    break;
                default:
                    label.setTextColor((ColorStateList) label.getTag());
                    break;
            }

            TextView description = (TextView) v.findViewById(android.R.id.text2);
            // Omschrijving is parsed as HTML, so its markup shows as formatting rather than as
            // tags.
            description.setText(Html.fromHtml(((JSONObject) items.get(position)).getString("Omschrijving")));
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
        // The row is returned even after an exception, so a bad item still takes up a row.
        return v;
    }
}
