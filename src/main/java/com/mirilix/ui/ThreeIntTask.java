package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

/**
 * Worker for the player tips request. It passes the id and two integers.
 */
final class ThreeIntTask implements Runnable {
    final MainActivity activity;
    final int id;
    final int first;
    final int second;
    final StringCallback callback;

    ThreeIntTask(MainActivity activity, int id, int first, int second, StringCallback callback) {
        this.activity = activity;
        this.id = id;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.getPlayerTips(activity, id, first, second, callback);
    }
}
