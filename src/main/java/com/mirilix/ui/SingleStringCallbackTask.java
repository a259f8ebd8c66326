package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

/**
 * Worker that deletes a group subscription by group id off the UI thread.
 */
final class SingleStringCallbackTask implements Runnable {
    final MainActivity activity;
    final String groupId;
    final StringCallback callback;

    SingleStringCallbackTask(MainActivity activity, String groupId, StringCallback callback) {
        this.activity = activity;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.deleteGroupSubscription(activity, groupId, callback);
    }
}
