/*
 * Stand-in for Play services' DataMap: named values of a data item.
 */
package com.google.android.gms.wearable;

import java.util.TreeMap;

public class DataMap {
    final TreeMap<String, Object> values = new TreeMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
