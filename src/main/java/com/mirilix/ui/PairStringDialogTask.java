/*
 * Runnable started by startMatchStat. On the worker thread, it calls WebserverConnection.matchStat
 * with the group and match ids, and reports through a MessageCallback instead of a StringCallback.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.MessageCallback;

final class PairStringDialogTask implements Runnable {
    final MainActivity activity;
    final String groupId;
    final String matchId;
    final MessageCallback callback;

    PairStringDialogTask(MainActivity activity, String groupId, String matchId, MessageCallback callback) {
        this.activity = activity;
        this.groupId = groupId;
        this.matchId = matchId;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebserverConnection.matchStat(activity, groupId, matchId, callback);
    }
}
