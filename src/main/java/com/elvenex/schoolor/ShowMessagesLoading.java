/*
 * Makes the messages tab's loading spinner visible on the UI thread at the start of each
 * MessagesLoader run, and skips layouts without it.
 */
package com.elvenex.schoolor;

import android.view.View;

class ShowMessagesLoading implements Runnable {
    final MessagesLoader loader;

    ShowMessagesLoading(MessagesLoader messagesLoader) {
        this.loader = messagesLoader;
    }

    @Override
    public void run() {
        if (this.loader.fragment.rootView.findViewById(R.id.loading) != null) {
            this.loader.fragment.rootView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        }
    }
}
