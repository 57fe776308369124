/*
 * Logs a failed GoogleApiClient connection under the MainActivity's TAG. No resolution or retry is
 * started, so the failure result is only visible in the log.
 */
package com.elvenex.schoolor;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class GoogleConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final MainActivity activity;

    GoogleConnectionFailedListener(MainActivity activity){this.activity=activity;}
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(activity.TAG, "onConnectionFailed: "+connectionResult);
    }
}
