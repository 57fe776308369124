/*
 * Writes the fetched average into a grade row and turns the subject name black. An absent average,
 * or the text "null", leaves the row unchanged.
 */
package com.elvenex.schoolor;

import android.graphics.Color;

class ShowGradeAverage implements Runnable {
    final GradeAverageLoader loader;
    final String average;

    ShowGradeAverage(GradeAverageLoader gradeAverageLoader, String s) {
        this.loader = gradeAverageLoader;
        this.average = s;
    }

    @Override
    public void run() {
        if (average == null || average.equals("null")) {
            return;
        }

        loader.averageView.setText("Gemiddelde: " + average);
        loader.subjectView.setTextColor(Color.BLACK);
    }
}
