/*
 * Stand-in for Play services' DataItem: what the data layer holds under one path.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
    final Uri uri;
    final DataMap dataMap;

    DataItem(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    public Uri getUri() {
        return uri;
    }
}
