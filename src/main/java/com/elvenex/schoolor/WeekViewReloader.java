package com.elvenex.schoolor;

import com.alamkanak.weekview.WeekView;

/**
 * This runnable can be attached to a weekView and reloads that weekView.
 */

class WeekViewReloader implements Runnable {
    
    /**
     * The fragment where this runnable wiull be used.
     */
    final SectionFragment homeFragment;

    /**
     * The weekview that will be reloaded.
     */
    final WeekView weekView;

    WeekViewReloader(SectionFragment homeFragment, WeekView weekView) {
        this.homeFragment = homeFragment;
        this.weekView = weekView;
    }
    
    /**
     * Both references are fixed at construction, so this always acts on the week view it was built
     * with.
     */
    @Override
    public void run() {
        weekView.notifyDatasetChanged();
    }
}
