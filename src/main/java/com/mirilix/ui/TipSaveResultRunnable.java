/*
 * Runs on the UI thread and turns the tip-save response into feedback. The progress dialog is
 * always dismissed. STATUS "OK" closes the tip dialog and calls the caller's onError. INVALID_TIP,
 * INVALID_MATCH and TIP_EXPIRED each show their own message. Any other status, an absent or null
 * STATUS, or an unparseable response shows the generic communication error.
 */
package com.mirilix.ui;

import android.widget.Toast;

import com.mirilix.app.R;

import org.json.JSONObject;

class TipSaveResultRunnable implements Runnable {
    final TipSaveCallback parent;
    final String response;

    TipSaveResultRunnable(TipSaveCallback parent, String response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // Dismissed before parsing, so the progress dialog closes even when the response is
            // not valid JSON.
            Dialogs.dismissProgressDialog();

            final JSONObject json = new JSONObject(response);
            if (!json.isNull("STATUS")) {
                final String status = json.getString("STATUS");
                if (status.equals("OK")) {
                    Dialogs.dismissTipDialog();
                    parent.callback.onError();
                } else if (status.equals("INVALID_TIP")) {
                    Toast.makeText(parent.activity, parent.activity.getString(R.string.save_tip_error_invalid_tip), Toast.LENGTH_LONG).show();
                } else if (status.equals("INVALID_MATCH")) {
                    Toast.makeText(parent.activity, parent.activity.getString(R.string.save_tip_error_invalid_match), Toast.LENGTH_LONG).show();
                } else if (status.equals("TIP_EXPIRED")) {
                    Toast.makeText(parent.activity, parent.activity.getString(R.string.save_tip_error_invalid_tip_time_expired), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(parent.activity, parent.activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(parent.activity, parent.activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // A null or non-JSON response lands here, as does any exception thrown by the
            // callback.
            AppLog.logMessage("Dialog - showTipDialog, onWebserverResultListener Exception:");
            AppLog.logException(e);
            Toast.makeText(parent.activity, parent.activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
        }
    }
}
