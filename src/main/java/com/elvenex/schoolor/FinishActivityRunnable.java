package com.elvenex.schoolor;

/**
 * Finishes the activity in within a runnable for safely using the handler.
 */

class FinishActivityRunnable implements Runnable {

    final SendMessageRunnable sendRunnable;

    FinishActivityRunnable(SendMessageRunnable sendRunnable) {
        this.sendRunnable = sendRunnable;
    }

    @Override
    public void run() {
        // Posted to the UI thread by SendMessageRunnable, which runs off it.
        this.sendRunnable.berichtActivity.finish();
    }
}
