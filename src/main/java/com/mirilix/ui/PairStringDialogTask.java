package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.MessageCallback;

/**
 * Worker for the match statistics request. It uses a MessageCallback instead of a StringCallback.
 */
final class PairStringDialogTask implements Runnable {
    final MainActivity activity;
    final String first;
    final String second;
    final MessageCallback callback;

    PairStringDialogTask(MainActivity activity, String first, String second, MessageCallback callback) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.matchStat(activity, first, second, callback);
    }
}
