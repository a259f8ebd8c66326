/*
 * Handles a matches sync reply the same way as GroupSyncCallback: an OK STATUS plus a successful
 * SyncCommand.saveMatches records the construction-time timestamp under LAST_MATCHES_SYNC.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;
import com.mirilix.types.SyncKey;

import org.json.JSONObject;

final class MatchesSyncCallback implements StringCallback {
    final MainActivity activity;
    final long syncTimestamp;
    final StringCallback listener;

    MatchesSyncCallback(MainActivity activity, long timestamp, StringCallback listener) {
        this.activity = activity;
        this.syncTimestamp = timestamp;
        this.listener = listener;
    }

    @Override
    public void onString(String json) {
        try {
            JSONObject root = new JSONObject(json);
            if (!root.isNull("STATUS") && root.getString("STATUS").equals("OK")) {
                boolean success = SyncCommand.saveMatches(activity, json);
                if (success) {
                    activity.databaseHelper.saveParamValue(SyncKey.LAST_MATCHES_SYNC, String.valueOf(syncTimestamp));
                }
            }
        } catch (Exception ex) {
            AppLog.logMessage("SyncManager - sendGetMatches, Exception:");
            AppLog.logException(ex);
        }
        // Runs after the try block, so the listener receives the raw JSON whether parsing, the
        // status check or the save failed or not.
        listener.onString(json);
    }
}
