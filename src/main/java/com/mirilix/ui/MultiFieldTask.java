package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

/**
 * Worker for the match players' tips request. The arguments are passed in the same order as they
 * were received.
 */
final class MultiFieldTask implements Runnable {
    final MainActivity activity;
    final int id;
    final String first;
    final String second;
    final String third;
    final int count;
    final StringCallback callback;

    MultiFieldTask(MainActivity activity, int id, String first, String second, String third, int count, StringCallback callback) {
        this.activity = activity;
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback runs on this worker thread, not the UI thread.
        WebserverConnection.getMatchPlayersTip(activity, id, first, second, third, count, callback);
    }
}
