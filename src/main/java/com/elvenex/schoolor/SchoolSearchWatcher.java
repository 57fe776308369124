/*
 * Starts a school search thread each time the search text changes and holds three or more
 * characters. Earlier searches are not cancelled, and each one sets its own adapter on finishing,
 * so the list shows whichever search finishes last.
 */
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
        // Fresh lists are made for each change, so searches running at the same time never share
        // results.
        final ArrayList<String> urls= new ArrayList<String>();
        final ArrayList<String> names= new ArrayList<String>();
        // A search starts once the name holds three or more characters.
        if(s.length()>=3) {
            new Thread(new SchoolFetchTask(this,s,urls,names)).start();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
