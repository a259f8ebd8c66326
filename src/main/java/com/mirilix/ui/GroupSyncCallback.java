/*
 * Handles a groups sync reply. When STATUS is OK and SyncCommand.saveGroups reports success, it
 * records the sync timestamp under LAST_GROUP_SYNC. In every case, even after an exception, it
 * forwards the raw reply to the listener.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;
import com.mirilix.types.SyncKey;

import org.json.JSONObject;

final class GroupSyncCallback implements StringCallback {
    final MainActivity activity;
    final long syncTimestamp;
    final StringCallback listener;

    GroupSyncCallback(MainActivity activity, long timestamp, StringCallback listener) {
        this.activity = activity;
        this.syncTimestamp = timestamp;
        this.listener = listener;
    }

    @Override
    public void onString(String json) {
        try {
            JSONObject root = new JSONObject(json);
            if (!root.isNull("STATUS") && root.getString("STATUS").equals("OK")) {
                boolean success = SyncCommand.saveGroups(activity, json);
                if (success) {
                    // Stores the timestamp given at construction, not the time of the reply; a
                    // failed save or a non-OK reply leaves the earlier stored value in place.
                    activity.databaseHelper.saveParamValue(SyncKey.LAST_GROUP_SYNC, String.valueOf(syncTimestamp));
                }
            }
        } catch (Exception ex) {
            AppLog.logMessage("SyncManager - sendGetMatches, Exception:");
            AppLog.logException(ex);
        }
        listener.onString(json);
    }
}
