package com.elvenex.schoolor;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class LoadBerichtTask implements Runnable {
    final Bericht berichtActivity;
    final Integer berichtId;
    final Integer berichtType;
    final Bericht uiActivity;

    LoadBerichtTask(Bericht bericht, Integer num, Integer num2, Bericht berichtActivity) {
        this.berichtActivity = bericht;
        this.berichtId = num;
        this.berichtType = num2;
        this.uiActivity = berichtActivity;
    }

    @Override
    public void run() {
        JSONObject bBericht = null;
        try {
            bBericht = MagisterApi.getMessage(berichtId.intValue(), berichtType.intValue(), Boolean.valueOf(true));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        if (bBericht == null) {
            berichtActivity.runOnUiThread(new ShowErrorAndCloseTask(this));
        } else {
            berichtActivity.bericht = bBericht;
            berichtActivity.runOnUiThread(new MessageDetailRunnable(this, bBericht));
        }
    }
}
