/*
 * Runnable started by startRanking. It carries the group id, search text and limit onto the worker
 * thread and passes them with the caller's callback to WebserverConnection.getRanking.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

final class IntStringIntTask implements Runnable {
    final MainActivity activity;
    final int groupId;
    final String search;
    final int limit;
    final StringCallback callback;

    IntStringIntTask(MainActivity activity, int groupId, String search, int limit, StringCallback callback) {
        this.activity = activity;
        this.groupId = groupId;
        this.search = search;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.getRanking(activity, groupId, search, limit, callback);
    }
}
