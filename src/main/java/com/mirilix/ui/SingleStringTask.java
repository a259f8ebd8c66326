package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

/**
 * Worker that subscribes to the named group off the UI thread.
 */
final class SingleStringTask implements Runnable {
    final MainActivity activity;
    final String name;
    final StringCallback callback;

    SingleStringTask(MainActivity activity, String name, StringCallback callback) {
        this.activity = activity;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.subscribeGroup(activity, name, callback);
    }
}
