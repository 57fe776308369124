/*
 * Hides the messages tab's loading spinner on the UI thread after MessagesLoader has fetched the
 * inbox. A layout without the loading view is left unchanged.
 */
package com.elvenex.schoolor;

import android.view.View;

class HideMessagesLoading implements Runnable {
    final MessagesLoader loader;

    HideMessagesLoading(MessagesLoader messagesLoader) {
        this.loader = messagesLoader;
    }

    @Override
    public void run() {
        if (this.loader.fragment.rootView.findViewById(R.id.loading) != null) {
            this.loader.fragment.rootView.findViewById(R.id.loading).setVisibility(View.GONE);
        }
    }
}
