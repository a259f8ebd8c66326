/*
 * Runnable started by startPasswordChange that calls WebserverConnection.changePassword with the
 * old password, then the new one. Both are Strings, so swapping them at the constructor would
 * still compile.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

final class PairStringCallbackTask implements Runnable {
    final MainActivity activity;
    final String oldPassword;
    final String newPassword;
    final StringCallback callback;

    PairStringCallbackTask(MainActivity activity, String oldPassword, String newPassword, StringCallback callback) {
        this.activity = activity;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.changePassword(activity, oldPassword, newPassword, callback);
    }
}
