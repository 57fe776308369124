package com.elvenex.schoolor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An adapter to show a grade in a list of grades.
 * This adapter is used by the SubjectGradesLoader task to show a grade in
 * the grades activity's list of grades.
 * */
class GradeAdapter extends ArrayAdapter {
    /**
     * The SubjectGradesLoader task that creates this adapter.
     * */
    final SubjectGradesLoader task;
    /**
     * The grades array that gets loaded.
     * */
    final List items;

    /**
     * Construct a new GradeAdapter for the specified ArrayAdapter
     * @param task The SubjectGradesLoader task that creates this adapter.
     * @param context The context to use when creating the view.
     * @param resource The resource ID for the layout file containing a
     *                 TextView to use when instantiating views.
     * @param textViewResourceId The id of the TextView within the
     *                           layout resource to be populated.
     * @param objects The objects to represent in the ListView.
     * @param items The grades array that gets loaded.
     * */
    GradeAdapter(final SubjectGradesLoader task, final Context context,
                 final int resource, final int textViewResourceId,
                 final List objects, final List items) {
        // objects backs getCount and getItem, and items is read in getView. They must be the same
        // list, or a row shows a different grade than its position.
        super(context, resource, textViewResourceId, objects);
        this.task = task;
        this.items = items;
    }

    @Override
    public View getView(final  int position, final View convertView,
                        final ViewGroup parent) {
        // The default row text in R.id.cijfer is the item's toString(). It is overwritten below.
        View view = super.getView(position, convertView, parent);

        try {
            // An entry is null where the array item was not a JSON object.
            if (items.get(position) != null) {
                // Row text is the grade from CijferStr, the column header from
                // CijferKolom.KolomKop, and the period plus entry date. Every "P" in the period
                // name is replaced, so "P2" becomes "Periode2".
                JSONObject cijferObject = (JSONObject) items.get(position);

                /* Set the grade in the grade TextView */
                ((TextView) view.findViewById(R.id.cijfer))
                    .setText(cijferObject.getString("CijferStr"));

                /* A reused row starts with the plain colour, which the
                 * omschrijving TextView keeps as it is never coloured.
                 */
                ((TextView) view.findViewById(R.id.cijfer))
                    .setTextColor(((TextView) view.findViewById(R.id.omschrijving)).getTextColors());

                /* Set red color if grade is lower than 5.5, yellow if
                 * it is higher than 9.9
                 */
                try {
                    double cijfer = Double.valueOf((
                        (JSONObject) items.get(position)).getString("CijferStr")
                            .replace(",", "."));
                    // CijferStr uses a decimal comma, which is swapped for a dot before parsing.
                    // For example, "5,4" becomes 5.4 and is coloured red. Grades from 5.5
                    // through 9.9 keep the plain colour.
                    if (cijfer < 5.5) {
                        ((TextView) view.findViewById(R.id.cijfer))
                            .setTextColor(0xFFFF0000);
                    } else if (cijfer > 9.9) {
                        ((TextView) view.findViewById(R.id.cijfer))
                            .setTextColor(0xFFFFFF00);
                    }
                } catch (NumberFormatException exception) {
                    // A grade that is no number, such as "V", keeps the plain colour.
                    exception.printStackTrace();
                }

                /* Set the grade's column header in the omschrijving
                 * TextView.
                 */
                ((TextView) view.findViewById(R.id.omschrijving))
                    .setText(((JSONObject) items.get(position))
                                 .getJSONObject("CijferKolom")
                                 .getString("KolomKop"));

                /* Set the period and the entry date of the grade in the
                 * kolomkop TextView.
                 */
                ((TextView) view.findViewById(R.id.kolomkop))
                    .setText(
                        cijferObject.getJSONObject("CijferPeriode")
                            .getString("Naam").replace("P", "Periode")
                        + ", "
                        + MagisterApi.dateFormat.format(
                            MagisterApi.dateTimeFormat.parse(
                                cijferObject.getString("DatumIngevoerd")
                            )));
            }
        } catch (NullPointerException | JSONException
                 | ParseException exception) {
            // A missing key or an unparsable date stops filling the row here. The row is still
            // returned with whatever was set so far.
            exception.printStackTrace();
        }

        return view;
    }
}
