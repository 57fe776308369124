/*
 * Logs the GoogleApiClient connected and suspended callbacks under the MainActivity's TAG. Nothing
 * else reacts to them, so a suspended connection is only recorded, never retried here.
 */
package com.elvenex.schoolor;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final MainActivity activity;

    GoogleConnectionCallbacks(MainActivity activity){this.activity=activity;}
    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(activity.TAG, "onConnectionSuspended: " + cause);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(activity.TAG, "onConnected: " + connectionHint);
    }
}
