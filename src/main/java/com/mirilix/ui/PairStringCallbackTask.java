package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

/**
 * Worker for the password change request, run off the UI thread.
 */
final class PairStringCallbackTask implements Runnable {
    final MainActivity activity;
    final String first;
    final String second;
    final StringCallback callback;

    PairStringCallbackTask(MainActivity activity, String first, String second, StringCallback callback) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.changePassword(activity, first, second, callback);
    }
}
