/*
 * Receives data changes from the Wearable API and forwards each changed item to
 * MainActivity.onMessage, keyed by the path of its URI. Deleted items are ignored.
 */
package com.elvenex.schoolor;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;

class WearDataListener implements DataApi.DataListener {
    final MainActivity activity;

    WearDataListener(MainActivity activity){this.activity=activity;}
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        for (DataEvent event : dataEvents) {
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                // DataItem changed
                DataItem item = event.getDataItem();
                DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
                // The path of the item's URI tells onMessage which kind of data the DataMap holds.
                activity.onMessage(item.getUri().getPath(), dataMap);
            } else if (event.getType() == DataEvent.TYPE_DELETED) {
                // DataItem deleted
            }
        }
    }
}
