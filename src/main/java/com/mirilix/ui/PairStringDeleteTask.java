/*
 * Runnable started by startPairDeleteTask. On the worker thread, it passes its two strings in
 * order to WebserverConnection.sendSavePayment, with the caller's callback.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

final class PairStringDeleteTask implements Runnable {
    final MainActivity activity;
    final String first;
    final String second;
    final StringCallback callback;

    PairStringDeleteTask(MainActivity activity, String first, String second, StringCallback callback) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.sendSavePayment(activity, first, second, callback);
    }
}
