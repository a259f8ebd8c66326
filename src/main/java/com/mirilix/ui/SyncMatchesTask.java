package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

/**
 * Holds the request arguments so the webserver call can run later as a Runnable. The arguments are
 * passed through in the same order.
 */
final class SyncMatchesTask implements Runnable {
    final MainActivity activity;
    final int pageNumber;
    final String leagueName;
    final String teamName;
    final int pageSize;
    final StringCallback callback;

    SyncMatchesTask(MainActivity activity, int pageNumber, String leagueName, String teamName, int pageSize, StringCallback callback) {
        this.activity = activity;
        this.pageNumber = pageNumber;
        this.leagueName = leagueName;
        this.teamName = teamName;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback receives the server response string. This class does not handle the result
        // itself.
        WebserverConnection.sendGetMyGroupUsers(activity, pageNumber, leagueName, teamName, pageSize, callback);
    }
}
