package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

/**
 * Worker that sends the registration request.
 */
final class PairStringTask implements Runnable {
    final MainActivity activity;
    final String first;
    final String second;
    final StringCallback callback;

    PairStringTask(MainActivity activity, String first, String second, StringCallback callback) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on the background thread started by startPairTask.
        WebserverConnection.sendRegistration(activity, first, second, callback);
    }
}
