/*
 * Binds each grade subject to a two-line list row. The first line gets the subject description at
 * once, and a GradeAverageLoader thread is started to fill in the second line and the colour
 * later. GradesLoader passes one list as both the backing data and the subjects list, so positions
 * line up.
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

class GradesAdapter extends ArrayAdapter<JSONObject> {
    final GradesLoader loader;
    final List subjects;

    GradesAdapter(GradesLoader gradesLoader, Context context, int gradesId, int textId, List grades, List list) {
        super(context, gradesId, textId, grades);
        this.loader = gradesLoader;
        this.subjects = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter reuses or inflates the row, and its text1 is then overwritten with the
        // description.
        View view = super.getView(position, convertView, parent);
        try {
            TextView tv = (TextView)view.findViewById(android.R.id.text1);
            TextView tv2 = (TextView)view.findViewById(android.R.id.text2);

            tv.setText(((JSONObject) subjects.get(position)).getString("omschrijving"));

            // A new thread starts on every bind, including when a reused row is bound again while
            // scrolling.
            Thread t = new Thread(new GradeAverageLoader(this, position, tv2, tv));
            t.start();
        } catch (NullPointerException | JSONException npe) {
            if (loader.fragment != null && loader.fragment.getActivity() != null) {
                loader.fragment.getActivity().runOnUiThread(new ResetGradeColors(this, view));
                npe.printStackTrace();
            }
        }

        return view;
    }
}
