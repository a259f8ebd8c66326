package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

/**
 * Stores the token so the webserver call can run later as a Runnable.
 */
final class SyncTokenTask implements Runnable {
    final MainActivity activity;
    final String token;
    final StringCallback callback;

    SyncTokenTask(MainActivity activity, String token, StringCallback callback) {
        this.activity = activity;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The server response is delivered to the callback.
        WebserverConnection.deleteMyGroup(activity, token, callback);
    }
}
