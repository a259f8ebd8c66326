/*
 * Turns the subscribe reply into UI feedback on the UI thread, after first dismissing the progress
 * dialog.
 */
package com.mirilix.ui;

import android.widget.Toast;

import com.mirilix.app.R;

import org.json.JSONObject;

class SubscribeGroupResultTask implements Runnable {
    final SubscribeGroupCallback owner;
    final String result;

    SubscribeGroupResultTask(SubscribeGroupCallback outer, String result) {
        this.owner = outer;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            Dialogs.dismissProgressDialog();
            JSONObject root = new JSONObject(result);
            if (!root.isNull("STATUS")) {
                // Only STATUS "OK" closes the subscribe dialog, hands the subscribed Team to the
                // listener and shows a short saved toast. A missing STATUS, any other value or
                // unparsable JSON shows a long communication-error toast and keeps the dialog
                // open.
                if (root.getString("STATUS").equals("OK")) {
                    Dialogs.dismissSubscribeGroupDialog();
                    owner.listener.onModel(owner.subscription);
                    Toast.makeText(owner.activity, owner.activity.getString(R.string.subscribe_group_saved), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(owner.activity, owner.activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(owner.activity, owner.activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            AppLog.logMessage("Dialog - showSubscribeGroupDialog, onWebserverResultListener Exception:");
            AppLog.logException(ex);
            Toast.makeText(owner.activity, owner.activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
        }

    }
}
