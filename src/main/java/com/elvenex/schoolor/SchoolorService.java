/*
 * A service with no working binding: every bind request makes onBind throw
 * UnsupportedOperationException.
 */
package com.elvenex.schoolor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SchoolorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
