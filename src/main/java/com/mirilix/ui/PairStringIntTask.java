/*
 * Runnable started by startNewSubscribeGroups. On the worker thread, it passes the search text,
 * order and limit to WebserverConnection.sendGetSubscriptionsNewSubscribeGroups with the caller's
 * callback.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

final class PairStringIntTask implements Runnable {
    final MainActivity activity;
    final String search;
    final String order;
    final int limit;
    final StringCallback callback;

    PairStringIntTask(MainActivity activity, String search, String order, int limit, StringCallback callback) {
        this.activity = activity;
        this.search = search;
        this.order = order;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.sendGetSubscriptionsNewSubscribeGroups(activity, search, order, limit, callback);
    }
}
