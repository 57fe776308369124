/*
 * Stand-in for Play services' DataApi. The watch is a device that is not here, so this is an
 * in-process data layer: it keeps each item put into it under its path and tells every registered
 * listener of the change, on the thread that put it.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataApi {
    final Map<String, DataItem> items = new HashMap<>();
    final List<DataListener> listeners = new ArrayList<>();

    public DataItem putDataItem(GoogleApiClient client, PutDataRequest request) {
        DataItem item = new DataItem(new Uri.Builder().scheme("wear").authority("local").path(request.path).build(), request.dataMap);
        List<DataListener> receivers;
        synchronized (this) {
            items.put(request.path, item);
            receivers = new ArrayList<>(listeners);
        }
        List<DataEvent> events = new ArrayList<>();
        events.add(new DataEvent(DataEvent.TYPE_CHANGED, item));
        for (DataListener listener : receivers) {
            listener.onDataChanged(new DataEventBuffer(events));
        }
        return item;
    }

    public synchronized void addListener(GoogleApiClient client, DataListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(GoogleApiClient client, DataListener listener) {
        listeners.remove(listener);
    }

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }
}
