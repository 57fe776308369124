package com.elvenex.schoolor;

import android.support.design.widget.Snackbar;

/**
 * Like the plain error snackbar, but it stays until dismissed and only appears when fragment.isVisible()
 * returns true.
 */
class ShowMessagesErrorRetrySnackbar implements Runnable {
    final MessagesLoader loader;

    ShowMessagesErrorRetrySnackbar(MessagesLoader messagesLoader) {
        this.loader = messagesLoader;
    }

    @Override
    public void run() {
        if (loader.fragment.isVisible()) {
            Snackbar.make(loader.listView, loader.fragment.getString(R.string.ioexeption_berichten), Snackbar.LENGTH_INDEFINITE)
                    .setAction("Action", null).show();
        }
    }
}
