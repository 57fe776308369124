/*
 * Exchanges schedule data with a connected device through the Wearable Data API and keeps a string
 * cache on disk. requestData puts a data item under "/request" plus the path. handleData receives
 * changed items and routes them by path to handleItem, which parses the "afspraken" payload into
 * the shared static afspraken and posts a new Adapter to the activity's list view on the UI
 * thread. setContext must run before any other member, because every one of them relies on the
 * static mContext or its mGoogleApiClient. The cache methods map a URL string to a file in the
 * cache directory.
 */
package com.elvenex.schoolor;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Magister {
    /**
     * These fields are static, so calling setContext on any instance sets the context for all the
     * static methods.
     */
    static MainActivity mContext;
    static Context mMainContext;
    /**
     * Holds the last array parsed successfully; the Runnable in loadListview reads it when it
     * runs.
     */
    static JSONArray afspraken;

    public void setContext(MainActivity context) {
        mContext = context;
        mMainContext = mContext.getApplicationContext();
    }

    private Uri getUriForDataItem(String dataURL) {
        String nodeId = getLocalNodeId();
        // Builds a wear URI whose authority is the local node id and whose path is dataURL.
        return new Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME).authority(nodeId).path(dataURL).build();
    }

    private String getLocalNodeId() {
        NodeApi.GetLocalNodeResult nodeResult =
            Wearable.NodeApi.getLocalNode(mContext.mGoogleApiClient).await();
        return nodeResult.getNode().getId();
    }

    private String getRemoteNodeId() {
        HashSet<String> results = new HashSet<String>();
        NodeApi.GetConnectedNodesResult nodesResult =
            Wearable.NodeApi.getConnectedNodes(mContext.mGoogleApiClient).await();
        List<Node> nodes = nodesResult.getNodes();
        // Returns the first connected node, or null when none is connected.
        if (nodes.size() > 0) {
            return nodes.get(0).getId();
        }
        return null;
    }

    public static void handleData(DataEventBuffer dataEvents) {
        for (DataEvent event : dataEvents) {
            // Only changed items are handled; deleted events fall through with no action.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                DataItem item = event.getDataItem();
                DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
                handleItem(item.getUri().getPath(), dataMap);
            } else if (event.getType() == DataEvent.TYPE_DELETED) {

            }
        }
    }

    private static void loadListview() {
        // setAdapter is posted to the UI thread because changes to views must happen there.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.mListView.setAdapter(new Adapter(mContext, afspraken));
            }
        });
    }

    private static void handleItem(String path, DataMap dataMap) {
        Log.d("SchoolorWear", "Receiving data from: " + path);

        // Only "/magister/afspraken" is handled; any other path is logged and otherwise ignored.
        switch (path) {
            case "/magister/afspraken":
                try {
                    Log.d("SchoolorWear", "Result: " + dataMap.getString("afspraken"));
                    // The payload is a JSON object string under the key "afspraken", and its
                    // "Items" array becomes the list data. If parsing throws, afspraken keeps its
                    // previous value and the list is not reloaded.
                    afspraken = new JSONObject(dataMap.getString("afspraken")).getJSONArray("Items");

                    if (afspraken == null & afspraken.length() == 0) {
                        // Puts the no_connection string into the statusanderror view and makes
                        // that view visible.
                        TextView tvLosuur = (TextView) mContext.findViewById(R.id.statusanderror);
                        tvLosuur.setText(mContext.getString(R.string.no_connection));
                        tvLosuur = (TextView) mContext.findViewById(R.id.statusanderror);
                        tvLosuur.setVisibility(View.VISIBLE);
                    }

                    loadListview();
                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public static void requestData(String path) {
        // For example, requestData("/magister/afspraken") writes the item at
        // "/request/magister/afspraken".
        PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/request" + path);
        // The current time makes each put differ from the last one, so the item counts as changed
        // even when the same path is requested again.
        putDataMapReq.getDataMap().putLong("no_cache", new Date().getTime());
        PutDataRequest putDataReq = putDataMapReq.asPutDataRequest();
        PendingResult<DataApi.DataItemResult> pendingResult =
            Wearable.DataApi.putDataItem(mContext.mGoogleApiClient, putDataReq);
        // The result is only logged; the requested data arrives later through handleData.
        pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(DataApi.DataItemResult dataItemResult) {
                Log.v("SchoolorWear", "Result from putdata: " + dataItemResult.toString());
            }
        });
    }

    public static String getOffline(String urlString) {
        String result = null;
        // Every non-alphanumeric run is stripped, so "/magister/afspraken" maps to
        // "magisterafspraken". Two URLs that differ only in punctuation share one file.
        String cachePath = mContext.getCacheDir().getAbsolutePath() + File.separator + urlString.replaceAll("[^a-zA-Z0-9]+", "");

        // Check cache
        File cacheFile = new File(cachePath);
        if (cacheFile.exists()) {
            try {
                BufferedReader inputReader = null;
                InputStream inputStream = new FileInputStream(cacheFile);

                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                inputReader = new BufferedReader(inputStreamReader);

                StringBuilder resultBuilder = new StringBuilder();
                String receiveString = "";

                // readLine drops line breaks, so a cache file with several lines comes back as one
                // joined string.
                while ((receiveString = inputReader.readLine()) != null) {
                    resultBuilder.append(receiveString);
                }

                inputStream.close();
                result = resultBuilder.toString();

                Log.v("Schoolor Offline", "Got cache from (" + cachePath + ")");
                Log.v("Schoolor Offline", result);
            } catch (IOException e) {
                Log.v("Schoolor Offline", "Read error of cache (" + cachePath + ")");
                e.printStackTrace();
            }
        } else {
            Log.v("Schoolor Offline", "Cache file not found (" + cachePath + ")");
        }

        // Returns null when the file is missing or cannot be read.
        return result;
    }

    public static long getOfflineEdited(String urlString) {
        String cachePath = mContext.getCacheDir().getAbsolutePath() + File.separator + urlString.replaceAll("[^a-zA-Z0-9]+", "");
        File cacheFile = new File(cachePath);

        if (cacheFile.exists()) {
            // Returns the file's modification time in milliseconds; 0 means there is no cache
            // file.
            return cacheFile.lastModified();
        } else {
            return 0;
        }
    }

    public static Boolean putOffline(String urlString, String data) {
        try {
            String cachePath = mContext.getCacheDir().getAbsolutePath() + File.separator + urlString.replaceAll("[^a-zA-Z0-9]+", "");
            File cacheFile = new File(cachePath);
            // FileWriter truncates any existing file, so each call replaces the earlier cache for
            // that key.
            FileWriter out = new FileWriter(cacheFile);
            out.write(data);
            out.close();
        } catch (IOException e) {
            // An I/O failure is reported as false instead of being thrown.
            return false;
        }

        return true;
    }
}
