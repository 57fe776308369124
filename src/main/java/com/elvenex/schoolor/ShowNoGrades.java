/*
 * Marks a grade row as having no grades: both lines turn gray, and the second line shows the
 * no-grades text.
 */
package com.elvenex.schoolor;

import android.graphics.Color;

class ShowNoGrades implements Runnable {
    final GradeAverageLoader loader;

    ShowNoGrades(GradeAverageLoader gradeAverageLoader) {
        this.loader = gradeAverageLoader;
    }

    @Override
    public void run() {
        loader.subjectView.setTextColor(Color.GRAY);
        loader.averageView.setTextColor(Color.GRAY);
        loader.averageView.setText(R.string.no_cijfers);
    }
}
