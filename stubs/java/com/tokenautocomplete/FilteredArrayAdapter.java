// Stand-in for the token auto-complete library's filtered adapter (com.tokenautocomplete.FilteredArrayAdapter):
// an ArrayAdapter whose filter keeps the objects for which keepObject(Object, String) is true.
package com.tokenautocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Copies the constructor's objects; each filter pass keeps those keepObject accepts, with null
 * text passed as empty, and getCount and getItem read only that filtered list.
 */
public abstract class FilteredArrayAdapter extends ArrayAdapter {
    private final List all;
    private List shown;

    public FilteredArrayAdapter(Context context, int resource, Object[] objects) {
        super(context, resource, objects);
        all = new ArrayList(Arrays.asList(objects));
        shown = all;
    }

    /**
     * Whether the object stays in the list for the typed text.
     */
    protected abstract boolean keepObject(Object object, String filter);

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList kept = new ArrayList();
                for (Object object : all) {
                    if (keepObject(object, constraint == null ? "" : constraint.toString())) {
                        kept.add(object);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown = (List) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
