package com.elvenex.schoolor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import java.util.ArrayList;

class SchoolSearchWatcher implements TextWatcher {
    final LoginSchool school;
    final LoginSchool activity;
    final ListView listView;

    SchoolSearchWatcher(LoginSchool school, LoginSchool activity, ListView listView){this.school =school;this.activity=activity;this.listView=listView;}
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, final int count) {
        // Each edit gets fresh lists, so every fetch thread fills its own pair.
        final ArrayList<String> urls= new ArrayList<String>();
        final ArrayList<String> names= new ArrayList<String>();
        // count is how many characters this edit inserted, not the text length, so a search starts
        // only when a single edit adds three or more characters.
        if(count>=3) {
            new Thread(new SchoolFetchTask(this,s,urls,names)).start();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
