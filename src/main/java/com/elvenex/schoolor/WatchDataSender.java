/*
 * Answers a data request from a wearable by putting a data item at the request path, with its
 * /request prefix removed. Only the appointments path is handled, and any other path sends
 * nothing.
 */
package com.elvenex.schoolor;

import android.util.Log;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

class WatchDataSender implements Runnable {
    final MainActivity activity;
    final String path;

    WatchDataSender(MainActivity mainActivity, String messagePath) {
        this.activity = mainActivity;
        this.path = messagePath;
    }

    @Override
    public void run() {
        Log.v(activity.TAG, "Sending data to watch on " + path.replace("/request", ""));
        // For example, /request/magister/afspraken becomes /magister/afspraken.
        PutDataMapRequest dataMap = PutDataMapRequest.create(path.replace("/request", ""));
        switch (path) {
            case "/request/magister/afspraken":
                try {
                    dataMap.getDataMap().putString("afspraken", MagisterApi.getAppointments(new Date(), new Date()).toString());
                } catch (JSONException e) {
                    // A JSON failure sends an empty array instead of nothing.
                    dataMap.getDataMap().putString("afspraken", new JSONArray().toString());
                }
                // The current time makes each item differ from the last, so the Data API still
                // treats the same appointments as a change and delivers them.
                dataMap.getDataMap().putLong("no_cache", new Date().getTime());
                Log.v(activity.TAG, "Wear data" + dataMap.getDataMap().toString());
                PutDataRequest request = dataMap.asPutDataRequest();
                Wearable.DataApi.putDataItem(activity.apiClient, request);
                break;
            default:
                break;
        }
    }
}
