/*
 * Runnable holding the registration email, password and callback in final fields set at
 * construction. It hands them unchanged to WebserverConnection.sendRegistration.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

final class PairStringTask implements Runnable {
    final MainActivity activity;
    final String email;
    final String password;
    final StringCallback callback;

    PairStringTask(MainActivity activity, String email, String password, StringCallback callback) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on the background thread started by startRegistration.
        WebserverConnection.sendRegistration(activity, email, password, callback);
    }
}
