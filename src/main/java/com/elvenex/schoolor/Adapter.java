/*
 * Shows a JSON array of objects in a WearableListView, one row per element, each row inflated from
 * the afspraakitem layout. At bind time each row reads three values from its element: "LesuurVan";
 * "Naam" from the first "Vakken" entry; and "Docentcode" from the first "Docenten" entry joined
 * with "Lokatie". A key or entry that is missing leaves only its own text view empty.
 */
package com.elvenex.schoolor;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

final class Adapter extends WearableListView.Adapter {
    /**
     * The backing array is read again on every bind, and the item count follows its current
     * length.
     */
    private JSONArray mDataset;
    private final Context mContext;
    private final LayoutInflater mInflater;

    // Provide a reference to the type of views you're using
    public static class ItemViewHolder extends WearableListView.ViewHolder {
        private TextView tvLesuur;
        private TextView tvOmschrijving;
        private TextView tvExtraDetails;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // The three views are looked up once per holder, so binding only has to set text and
            // never searches the view tree.
            tvLesuur = (TextView) itemView.findViewById(R.id.lesuur);
            tvOmschrijving = (TextView) itemView.findViewById(R.id.omschrijving);
            tvExtraDetails = (TextView) itemView.findViewById(R.id.extrainfo);
        }

    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public Adapter(Context context, JSONArray dataset) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataset = dataset;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate our custom layout list item
        return new ItemViewHolder(mInflater.inflate(R.layout.afspraakitem, null));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        // retrieve the text views
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        TextView tvLesuur = itemHolder.tvLesuur;
        TextView tvOmschrijving = itemHolder.tvOmschrijving;
        TextView tvExtraDetails = itemHolder.tvExtraDetails;

        // Each field has its own try block, so a missing key blanks only that view while the other
        // two still fill.
        try {
            tvLesuur.setText(mDataset.getJSONObject(position).getString("LesuurVan"));
        } catch (JSONException e) {
            tvLesuur.setText("");
        }

        try {
            // Only index 0 of "Vakken" is read; if that array is empty, getJSONObject(0) throws
            // and the subject text stays empty.
            tvOmschrijving.setText(mDataset.getJSONObject(position).getJSONArray("Vakken").getJSONObject(0).getString("Naam"));
        } catch (JSONException e) {
            tvOmschrijving.setText("");
        }

        try {
            // Both parts must be present. If "Lokatie" is missing, the whole line is blank, not
            // just the teacher code.
            tvExtraDetails.setText(mDataset.getJSONObject(position).getJSONArray("Docenten").getJSONObject(0).getString("Docentcode") + ", " + mDataset.getJSONObject(position).getString("Lokatie"));
        } catch (JSONException e) {
            tvExtraDetails.setText("");
        }

        // The row's position is stored as its view tag, so code that gets only the view can map it
        // back to an array index.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDataset.length();
    }
}
