package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

/**
 * Worker for the ranking request. It passes an id, a name and a count.
 */
final class IntStringIntTask implements Runnable {
    final MainActivity activity;
    final int id;
    final String name;
    final int count;
    final StringCallback callback;

    IntStringIntTask(MainActivity activity, int id, String name, int count, StringCallback callback) {
        this.activity = activity;
        this.id = id;
        this.name = name;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.getRanking(activity, id, name, count, callback);
    }
}
