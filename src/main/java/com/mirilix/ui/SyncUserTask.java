package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.Event;

/**
 * Stores the group id and the user so the webserver call can run later as a Runnable.
 */
final class SyncUserTask implements Runnable {
    final MainActivity activity;
    final String groupId;
    final Event user;
    final StringCallback callback;

    SyncUserTask(MainActivity activity, String groupId, Event user, StringCallback callback) {
        this.activity = activity;
        this.groupId = groupId;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The result is passed to the callback and not handled here.
        WebserverConnection.deleteUser(activity, groupId, user, callback);
    }
}
