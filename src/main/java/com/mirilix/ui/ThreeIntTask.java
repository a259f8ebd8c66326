/*
 * Runnable started by startPlayerTips that calls WebserverConnection.getPlayerTips with the user
 * id, group id and limit on the worker thread. All three are ints, so the order used at
 * construction must match.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

final class ThreeIntTask implements Runnable {
    final MainActivity activity;
    final int userId;
    final int groupId;
    final int limit;
    final StringCallback callback;

    ThreeIntTask(MainActivity activity, int userId, int groupId, int limit, StringCallback callback) {
        this.activity = activity;
        this.userId = userId;
        this.groupId = groupId;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.getPlayerTips(activity, userId, groupId, limit, callback);
    }
}
