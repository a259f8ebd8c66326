package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

/**
 * Stores the match id and both tip scores so the webserver call can run later as a Runnable.
 */
final class SyncGroupTask implements Runnable {
    final MainActivity activity;
    final int matchId;
    final String tipLeft;
    final String tipRight;
    final StringCallback callback;

    SyncGroupTask(MainActivity activity, int matchId, String tipLeft, String tipRight, StringCallback callback) {
        this.activity = activity;
        this.matchId = matchId;
        this.tipLeft = tipLeft;
        this.tipRight = tipRight;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Arguments are passed through unchanged, and the response goes to the stored callback.
        WebserverConnection.saveTip(activity, matchId, tipLeft, tipRight, callback);
    }
}
