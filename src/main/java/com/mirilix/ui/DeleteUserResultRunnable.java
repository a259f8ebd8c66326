/*
 * Runs on the UI thread with the raw delete-user response. The progress dialog is always
 * dismissed. Only a STATUS of "OK" closes the delete dialog and passes the deleted user to the
 * listener. Any other status, an absent or null STATUS, or an unparseable response shows the
 * communication-error toast.
 */
package com.mirilix.ui;

import android.widget.Toast;

import com.mirilix.app.R;

import org.json.JSONObject;

class DeleteUserResultRunnable implements Runnable {
    final DeleteUserCallback parent;
    final String response;

    DeleteUserResultRunnable(DeleteUserCallback parent, String response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // Dismissed first so the progress dialog closes even if parsing below throws.
            Dialogs.dismissProgressDialog();

            final JSONObject json = new JSONObject(response);
            // isNull is true both for an absent key and for an explicit JSON null.
            if (!json.isNull("STATUS")) {
                final String status = json.getString("STATUS");
                if (status.equals("OK")) {
                    Dialogs.dismissDeleteUserDialog();
                    parent.listener.onEvent(parent.user);
                } else {
                    Toast.makeText(parent.activity, parent.activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(parent.activity, parent.activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // A null or non-JSON response throws here, as does any exception raised by the
            // listener.
            AppLog.logMessage("Dialog - showDeleteUserDialog, onWebserverResultListener Exception:");
            AppLog.logException(e);
            Toast.makeText(parent.activity, parent.activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
        }
    }
}
