/*
 * Reports a failed message load and closes the message screen: it shows a short toast, hides the
 * spinner, then finishes the activity. The toast uses the application context, so it stays visible
 * after the activity closes.
 */
package com.elvenex.schoolor;

import android.view.View;
import android.widget.Toast;

class ShowErrorAndCloseTask implements Runnable {
    final LoadBerichtTask task;

    ShowErrorAndCloseTask(LoadBerichtTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(this.task.uiActivity.getApplicationContext(), this.task.berichtActivity.getString(R.string.ioexeption_berichten), Toast.LENGTH_SHORT).show();
        this.task.berichtActivity.findViewById(R.id.loading).setVisibility(View.GONE);
        this.task.berichtActivity.finish();
    }
}
