package com.elvenex.schoolor;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class loads a list with study information into a ListView.
 */
public class StudiewijzerListLoader extends Thread {

    ListView listView;
    SectionFragment homeFragment;

    StudiewijzerListLoader(ListView listView, SectionFragment homeFragment) {
        this.listView = listView;
        this.homeFragment = homeFragment;
    }

    /**
     * Runs off the UI thread, so every view change is posted through runOnUiThread.
     */
    @Override
    public void run() {
        //Show loading animation
        if (homeFragment != null) {
            // The spinner is shown only when both the fragment and its activity are non-null.
            if (homeFragment.getActivity() != null) {
                homeFragment.getActivity().runOnUiThread(new ShowLoadingRunnable(this));
            }
        }

        JSONArray list = null;
        try {
            // Its result is discarded, but it always runs before the list request.
            MagisterApi.loadAccount();
            list = MagisterApi.getStudyGuides();
        } catch (JSONException e) {
            //ignore
        }

        // Both a JSONException and a null response lead to this error branch.
        if(list == null){
            try {
                assert(homeFragment != null);
                // A NullPointerException here is swallowed, so no error is shown when getActivity() is null.
                homeFragment.getActivity().runOnUiThread(new ShowLoadErrorRunnable(this));
            }catch (NullPointerException e1){
                //ignore
            }
        } else {
            List<JSONObject> displaylist = new ArrayList();
            // Entries that fail getJSONObject are skipped, so displaylist can be shorter than
            // list.
            for(int i = 0; i < list.length(); i++){
                try {
                    displaylist.add(list.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // displaylist is passed as both objects and items, so the adapter and its items share
            // one list.
            StudiewijzerAdapter adapter = new StudiewijzerAdapter(this, listView.getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, displaylist, displaylist);
            try {
                homeFragment.getActivity().runOnUiThread(new ApplyAdapterRunnable(this, adapter, displaylist));
            }catch (NullPointerException e){
                //ignore
            }

            // The spinner is hidden here only on success; on error, ShowLoadErrorRunnable hides
            // it.
            if(homeFragment != null && homeFragment.getActivity() != null) {
                homeFragment.getActivity().runOnUiThread(new HideLoadingRunnable(this));
            }
        }
    }
}
