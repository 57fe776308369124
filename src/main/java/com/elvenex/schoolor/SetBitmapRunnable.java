package com.elvenex.schoolor;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A Runnable for the  ImageLoader task that sets the bitmap loaded to the
 * ImageView loaded to it.
 * */
class SetBitmapRunnable implements Runnable {
    /**
     * The loader that executes this Runnable.
     * */
    final ImageLoader loader;
    /**
     * The loaded bitmap that should be shown in the ImageView loaded
     * to the loader.
     * */
    final Bitmap bitmap;

    /**
     * Create a new Runnable for the ImageLoader task that sets the
     * bitmap loaded to the ImageView loaded to the loader.
     * @param loader The loader that executes this Runnable.
     * @param bitmap The loaded bitmap that should be shown in the
     *               ImageView loaded to the loader.
     * */
    SetBitmapRunnable(final ImageLoader loader, final Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    /**
     * Runs on the ui thread. FIT_XY ignores aspect ratio, so a non-square picture is stretched to
     * fill the view. The scale type is set only after the bitmap, so any earlier image keeps its
     * own scale type.
     */
    @Override
    public void run() {
        /* Show the loaded bitmap in the ImageView */
        loader.view.setImageBitmap(bitmap);

        /* Set the ScaleType of the ImageView to FIT_XY to stretch the
         * image over the whole ImageView.
         */
        loader.view.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
