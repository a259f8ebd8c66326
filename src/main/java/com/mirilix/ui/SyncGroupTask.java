package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

/**
 * Stores the page, season and team so the webserver call can run later as a Runnable.
 */
final class SyncGroupTask implements Runnable {
    final MainActivity activity;
    final int pageNumber;
    final String seasonName;
    final String teamName;
    final StringCallback callback;

    SyncGroupTask(MainActivity activity, int pageNumber, String seasonName, String teamName, StringCallback callback) {
        this.activity = activity;
        this.pageNumber = pageNumber;
        this.seasonName = seasonName;
        this.teamName = teamName;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Arguments are passed through unchanged, and the response goes to the stored callback.
        WebserverConnection.saveTip(activity, pageNumber, seasonName, teamName, callback);
    }
}
