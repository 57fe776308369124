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

    public static PutDataMapRequest a(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap a() {
        return dataMap;
    }

    public PutDataRequest b() {
        return new PutDataRequest(path, dataMap);
    }
}
