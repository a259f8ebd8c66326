/*
 * Runnable started by startLogin. On the worker thread, it sends the email and password to
 * WebserverConnection.sendLogin and forwards the caller's callback.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

final class PairStringAltTask implements Runnable {
    final MainActivity activity;
    final String email;
    final String password;
    final StringCallback callback;

    PairStringAltTask(MainActivity activity, String email, String password, StringCallback callback) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.sendLogin(activity, email, password, callback);
    }
}
