package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

/**
 * Worker that subscribes to the group with the given id off the UI thread.
 */
final class SingleStringTask implements Runnable {
    final MainActivity activity;
    final String groupId;
    final StringCallback callback;

    SingleStringTask(MainActivity activity, String groupId, StringCallback callback) {
        this.activity = activity;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.subscribeGroup(activity, groupId, callback);
    }
}
