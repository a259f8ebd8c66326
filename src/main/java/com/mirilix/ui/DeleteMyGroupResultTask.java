/*
 * Runs on the UI thread with the server reply to a delete-my-group request and turns that reply
 * into dialog changes and toasts.
 */
package com.mirilix.ui;

import android.widget.Toast;

import com.mirilix.app.R;

import org.json.JSONObject;

class DeleteMyGroupResultTask implements Runnable {
    final DeleteMyGroupCallback owner;
    final String result;

    DeleteMyGroupResultTask(DeleteMyGroupCallback outer, String result) {
        this.owner = outer;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // Dismissed first so that the progress dialog closes on every outcome, including a
            // reply that is not valid JSON.
            Dialogs.dismissProgressDialog();
            JSONObject root = new JSONObject(result);
            // isNull is true for a missing key or a JSON null. Only STATUS equal to "OK" closes
            // the confirm dialog and calls onComplete; any other value, e.g. "ERROR", shows a
            // toast and keeps the confirm dialog open.
            if (!root.isNull("STATUS")) {
                if (root.getString("STATUS").equals("OK")) {
                    Dialogs.dismissDeleteMyGroupDialog();
                    owner.listener.onComplete();
                } else {
                    Toast.makeText(owner.activity, owner.activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(owner.activity, owner.activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            AppLog.logMessage("Dialog - showDeleteMyGroupDialog, onWebserverResultListener Exception:");
            AppLog.logException(ex);
            Toast.makeText(owner.activity, owner.activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
        }

    }
}
