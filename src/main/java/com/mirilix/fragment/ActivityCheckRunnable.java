/*
 * Starts a groups sync for the fragment's activity when it is still available, with ResultCallback
 * as the result handler. ResultCallback later posts DismissRunnable to the UI thread, which closes
 * the progress dialog and shows the group info.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.ui.BackgroundTasks;

class ActivityCheckRunnable implements Runnable {
    final MatchFragment fragment;

    ActivityCheckRunnable(MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Both a null reference and a null activity skip the sync without any callback.
        if (fragment.activityRef != null) {
            MainActivity activity = (MainActivity) fragment.activityRef.get();

            if (activity != null) {
                BackgroundTasks.startGroupsSync(activity, new ResultCallback(this));
            }
        }
    }
}
