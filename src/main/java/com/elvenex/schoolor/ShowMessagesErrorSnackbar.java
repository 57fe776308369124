/*
 * Shows the messages load error in a long snackbar on the list view. MessagesLoader posts it when
 * the inbox comes back null.
 */
package com.elvenex.schoolor;

import android.support.design.widget.Snackbar;

class ShowMessagesErrorSnackbar implements Runnable {
    final MessagesLoader loader;

    ShowMessagesErrorSnackbar(MessagesLoader messagesLoader) {
        this.loader = messagesLoader;
    }

    @Override
    public void run() {
        Snackbar.make(loader.listView, loader.fragment.getString(R.string.ioexeption_berichten), Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }
}
