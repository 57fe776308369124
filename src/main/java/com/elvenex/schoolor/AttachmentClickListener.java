package com.elvenex.schoolor;

import android.view.View;
import android.widget.TextView;

class AttachmentClickListener implements View.OnClickListener {

    final MessageDetailRunnable detailRunnable;

    AttachmentClickListener(MessageDetailRunnable detailRunnable) {

        this.detailRunnable = detailRunnable;
    }

    @Override
    public void onClick(View v) {
        TextView attachmentView = (TextView) v;
        // The hint holds the Self link that MessageDetailRunnable set, and it is appended to
        // MagisterApi.schoolUrl.
        String path = (String) attachmentView.getHint();
        String name = attachmentView.getText().toString();

        MagisterApi.downloadAttachment(MagisterApi.schoolUrl + path, name);
    }
}
