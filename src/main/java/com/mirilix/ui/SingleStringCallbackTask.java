package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

/**
 * Worker that deletes a group subscription by name off the UI thread.
 */
final class SingleStringCallbackTask implements Runnable {
    final MainActivity activity;
    final String name;
    final StringCallback callback;

    SingleStringCallbackTask(MainActivity activity, String name, StringCallback callback) {
        this.activity = activity;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.deleteGroupSubscription(activity, name, callback);
    }
}
