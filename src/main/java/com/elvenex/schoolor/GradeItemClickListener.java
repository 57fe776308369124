/*
 * Opens the Cijfers activity for the tapped subject, passing the whole subject JSON as text and
 * its id separately. The subject list comes from the SetGradesAdapter task that installed this
 * listener.
 */
package com.elvenex.schoolor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class GradeItemClickListener implements AdapterView.OnItemClickListener {
    final SetGradesAdapter task;

    GradeItemClickListener(SetGradesAdapter setGradesAdapter) {
        this.task = setGradesAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject selected = (JSONObject) this.task.subjects.get(position);
        // A subject with no usable id is sent as 0.
        Integer selectedid = ((JSONObject) this.task.subjects.get(position)).optInt("id", 0);

        Intent cijfer = new Intent(this.task.loader.fragment.getActivity(), Cijfers.class);
        cijfer.putExtra("cijferVak", selected.toString());
        cijfer.putExtra("cijferVakId", selectedid);
        // It is started for a result, so the fragment's onActivityResult receives request code 6.
        this.task.loader.fragment.startActivityForResult(cijfer, 6);
    }
}
