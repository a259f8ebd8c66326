/*
 * Starts a groups sync for the players-tips fragment and passes a DataLoadCallback, which later
 * brings the result back to the UI thread.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.ui.BackgroundTasks;

class DataLoadRunnable implements Runnable {
    final MatchPlayersTipFragment fragment;

    DataLoadRunnable(MatchPlayersTipFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void run() {
        // Nothing starts when the weak activity reference is missing or already cleared.
        if (fragment.activityRef != null) {
            MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
            if (mainActivity != null) {
                BackgroundTasks.startGroupsSync(mainActivity, new DataLoadCallback(this));
            }
        }
    }
}
