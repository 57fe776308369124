package com.elvenex.schoolor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A Runnable for the Login activity that loads a user's profile
 * picture from the server and loads it into the profile ImageView.
 * */
class ImageLoader implements Runnable {
    /**
     * The activity that executes this task.
     * */
    final Login login;
    /**
     * The url to load the image from.
     * */
    final String url;
    /**
     * The ImageView to load the image into.
     * */
    final ImageView view;

    /**
     * Create a new task for the Login activity that loads a user's
     * profile picture from the server (with the url specified) and
     * loads it into the specified ImageView.
     * @param login The activity that executes this task. The profile
     *              picture will be shown in this activity.
     * @param url The url to load the image from.
     * @param view The ImageView to load the image into.
     * */
    ImageLoader(final Login login,
                final String url, final ImageView view) {
        this.login = login;
        this.url = url;
        this.view = view;
    }

    /**
     * The download and decode happen here, and only the finished bitmap is handed to the ui
     * thread. decodeStream returns null for data it cannot decode, and that null is still passed
     * on.
     */
    @Override
    public void run() {
        try {
            Bitmap bitmap =
                BitmapFactory.decodeStream(
                    (InputStream) new URL(url).getContent());
            login.runOnUiThread(new SetBitmapRunnable(this, bitmap));
        } catch (IOException e) {
            // On an IOException nothing is posted, so the ImageView keeps its previous image.
            e.printStackTrace();
        }
    }
}
