package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

/**
 * Stores the group id so the webserver call can run later as a Runnable.
 */
final class SyncTokenTask implements Runnable {
    final MainActivity activity;
    final String groupId;
    final StringCallback callback;

    SyncTokenTask(MainActivity activity, String groupId, StringCallback callback) {
        this.activity = activity;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The server response is delivered to the callback.
        WebserverConnection.deleteMyGroup(activity, groupId, callback);
    }
}
