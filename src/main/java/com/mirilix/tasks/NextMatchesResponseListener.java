/*
 * Receives the response text from the matches sync started by AsyncNextMatchesRefreshDatabase,
 * parses it as a JSON object and reads STATUS when that field is present. Parsing errors are
 * logged through AppLog and go no further.
 */
package com.mirilix.tasks;

import com.mirilix.callback.StringCallback;
import com.mirilix.ui.AppLog;

import org.json.JSONObject;

class NextMatchesResponseListener implements StringCallback {
    final AsyncNextMatchesRefreshDatabase syncTask;
    NextMatchesResponseListener(AsyncNextMatchesRefreshDatabase syncTask)
    {
        this.syncTask = syncTask;
    }

    @Override public void onString(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (!jsonObject.isNull("STATUS")) {
                String status = jsonObject.getString("STATUS");
                // The outcome of the status check is not used
                status.equals("OK");
            }
        } catch (Exception e) {
            // The other matches listeners log the same text, so the log line alone does not show
            // which listener failed.
            AppLog.logMessage("SyncManager - sendGetMatches, Exception:");
            AppLog.logException(e);
        }

    }
}
