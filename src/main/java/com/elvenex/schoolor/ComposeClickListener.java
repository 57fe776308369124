/*
 * Starts the BerichtCompose activity when the clicked view is pressed. It takes the context from
 * the given layout and starts the activity through the fragment.
 */
package com.elvenex.schoolor;

import android.content.Intent;
import android.view.View;

class ComposeClickListener implements View.OnClickListener {
    final SectionFragment fragment;
    final View layout;

    ComposeClickListener(SectionFragment sectionFragment, View view) {
        this.fragment = sectionFragment;
        this.layout = view;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        intent = new Intent(layout.getContext(), BerichtCompose.class);
        fragment.startActivity(intent);
    }
}
