/*
 * Runs on the UI thread with the unsubscribe answer. It parses the text as JSON and counts only a
 * STATUS equal to "OK" as success: then it closes the confirmation dialog and calls the listener
 * held by its DeleteSubscriptionCallback. Any other status, and any exception while parsing or
 * reacting, ends in a long communication-error toast, with a log entry in the exception case.
 */
package com.mirilix.ui;

import android.widget.Toast;

import com.mirilix.app.R;

import org.json.JSONObject;

/**
 * Closes the progress dialog first, then on an OK status closes the confirmation and reports the
 * action.
 */
class DeleteSubscriptionResultTask implements Runnable {
    final DeleteSubscriptionCallback owner;
    final String result;

    DeleteSubscriptionResultTask(DeleteSubscriptionCallback outer, String result) {
        this.owner = outer;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // Dismissed before parsing, so the dialog also closes when the answer is malformed and
            // the catch branch runs.
            Dialogs.dismissProgressDialog();
            JSONObject root = new JSONObject(result);
            // isNull is true both for a missing key and for a JSON null; either one falls to the
            // error toast.
            if (!root.isNull("STATUS") && root.getString("STATUS").equals("OK")) {
                Dialogs.dismissDeleteSubscriptionDialog();
                owner.listener.onAction();
            } else {
                Toast.makeText(owner.activity, owner.activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            AppLog.logMessage("Dialog - showDeleteGroupSubscriptionDialog, onWebserverResultListener Exception:");
            AppLog.logException(ex);
            Toast.makeText(owner.activity, owner.activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
        }
    }
}
