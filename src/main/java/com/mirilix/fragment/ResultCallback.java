/*
 * Receives the groups sync result and, when the fragment's activity is still available, posts
 * DismissRunnable to that activity's UI thread. The result string itself is ignored.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

class ResultCallback implements StringCallback {
    final ActivityCheckRunnable task;

    ResultCallback(ActivityCheckRunnable task) {
        this.task = task;
    }

    @Override
    public void onString(final String result) {
        if (task.fragment.activityRef != null) {
            MainActivity activity = (MainActivity) task.fragment.activityRef.get();

            if (activity != null) {
                activity.runOnUiThread(new DismissRunnable(this));
            }
        }
    }
}
