/*
 * Grays both lines of a grade row on the UI thread. GradesAdapter posts it when a row could not be
 * filled, and it finds the two text views in the given row view.
 */
package com.elvenex.schoolor;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

class ResetGradeColors implements Runnable {
    final GradesAdapter adapter;
    final View rowView;

    ResetGradeColors(GradesAdapter gradesAdapter, View view) {
        this.adapter = gradesAdapter;
        this.rowView = view;
    }

    @Override
    public void run() {
        TextView tv = (TextView) rowView.findViewById(android.R.id.text1);
        TextView tv2 = (TextView) rowView.findViewById(android.R.id.text2);

        tv.setTextColor(Color.GRAY);
        tv2.setTextColor(Color.GRAY);
    }
}
