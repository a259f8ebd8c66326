/*
 * Runnable started by startMatchPlayersTip. On the worker thread, it passes the group id, match
 * id, search text, order and limit unchanged to WebserverConnection.getMatchPlayersTip, with the
 * caller's callback. All fields are final and set once at construction.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

final class MultiFieldTask implements Runnable {
    final MainActivity activity;
    final int groupId;
    final String matchId;
    final String search;
    final String order;
    final int limit;
    final StringCallback callback;

    MultiFieldTask(MainActivity activity, int groupId, String matchId, String search, String order, int limit, StringCallback callback) {
        this.activity = activity;
        this.groupId = groupId;
        this.matchId = matchId;
        this.search = search;
        this.order = order;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.getMatchPlayersTip(activity, groupId, matchId, search, order, limit, callback);
    }
}
