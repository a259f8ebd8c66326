/*
 * Holds a group and a callback so that WebserverConnection.saveGroup can run later as a Runnable;
 * all the arguments are fixed at construction.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.MatchScore;

final class SyncGroupSelectTask implements Runnable {
    final MainActivity activity;
    final MatchScore group;
    final StringCallback callback;

    SyncGroupSelectTask(MainActivity activity, MatchScore group, StringCallback callback) {
        this.activity = activity;
        this.group = group;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.saveGroup(activity, group, callback);
    }
}
