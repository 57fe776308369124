/*
 * Stand-in for Play services' PutDataMapRequest: a DataMap being filled for one path.
 */
package com.google.android.gms.wearable;

public class PutDataMapRequest {
    final String path;
    final DataMap dataMap = new DataMap();

    PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(path, dataMap);
    }
}
