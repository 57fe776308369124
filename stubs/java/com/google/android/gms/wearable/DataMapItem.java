/*
 * Stand-in for Play services' DataMapItem: a data item read as its DataMap.
 */
package com.google.android.gms.wearable;

public class DataMapItem {
    final DataMap dataMap;

    DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item.dataMap);
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
