/*
 * Holds a group id, search text, order, limit and callback so that
 * WebserverConnection.sendGetMyGroupUsers can run later as a Runnable with exactly those
 * arguments.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

final class SyncMatchesTask implements Runnable {
    final MainActivity activity;
    final int groupId;
    final String search;
    final String order;
    final int limit;
    final StringCallback callback;

    SyncMatchesTask(MainActivity activity, int groupId, String search, String order, int limit, StringCallback callback) {
        this.activity = activity;
        this.groupId = groupId;
        this.search = search;
        this.order = order;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.sendGetMyGroupUsers(activity, groupId, search, order, limit, callback);
    }
}
