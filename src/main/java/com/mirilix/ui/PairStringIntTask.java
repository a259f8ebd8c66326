package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

/**
 * Worker for the subscription-groups request. It passes two strings and a count.
 */
final class PairStringIntTask implements Runnable {
    final MainActivity activity;
    final String first;
    final String second;
    final int count;
    final StringCallback callback;

    PairStringIntTask(MainActivity activity, String first, String second, int count, StringCallback callback) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback runs on this worker thread.
        WebserverConnection.sendGetSubscriptionsNewSubscribeGroups(activity, first, second, count, callback);
    }
}
