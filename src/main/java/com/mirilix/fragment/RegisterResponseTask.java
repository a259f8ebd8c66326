/*
 * Processes the registration reply on the UI thread: it closes the progress dialog, parses the
 * JSON and dispatches on STATUS. OK hands the whole response object to LoginFragment.autoLogin.
 * EMPTY_FIELD, INVALID_EMAIL and EMAIL_ALREADY_REGISTERED each show a registration error dialog
 * with their own text, and any other status shows the communication error.
 */
package com.mirilix.fragment;

import com.mirilix.app.R;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.Dialogs;

import org.json.JSONObject;

class RegisterResponseTask implements Runnable {
    final RegisterCallbackAdapter outer;
    final String json;

    RegisterResponseTask(RegisterCallbackAdapter adapter, String json) {
        this.outer = adapter;
        this.json = json;
    }

    @Override
    public void run() {
        // The dialog is dismissed first, so it closes on every outcome, including a parse failure.
        Dialogs.dismissProgressDialog();
        try {
            JSONObject response = new JSONObject(this.json);
            // A reply whose STATUS is missing or null closes the dialog and shows nothing else.
            if (!response.isNull("STATUS")) {
                String status = response.getString("STATUS");
                if (status.equals("OK")) {
                    // autoLogin receives the whole response object rather than an extracted part
                    // of it.
                    this.outer.loginFragment.autoLogin(response);
                } else if (status.equals("EMPTY_FIELD")) {
                    Dialogs.showGenericDialog(this.outer.activity, this.outer.activity.getString(R.string.reg_response_error_title), this.outer.activity.getString(R.string.reg_response_error_empty_fields), true, "", null, this.outer.activity.getString(R.string.btn_ok), null);
                } else if (status.equals("INVALID_EMAIL")) {
                    Dialogs.showGenericDialog(this.outer.activity, this.outer.activity.getString(R.string.reg_response_error_title), this.outer.activity.getString(R.string.reg_response_error_invalid_email), true, "", null, this.outer.activity.getString(R.string.btn_ok), null);
                } else if (status.equals("EMAIL_ALREADY_REGISTERED")) {
                    Dialogs.showGenericDialog(this.outer.activity, this.outer.activity.getString(R.string.reg_response_error_title), this.outer.activity.getString(R.string.reg_response_error_email_already_registered), true, "", null, this.outer.activity.getString(R.string.btn_ok), null);
                } else {
                    Dialogs.showGenericDialog(this.outer.activity, this.outer.activity.getString(R.string.reg_response_error_title), this.outer.activity.getString(R.string.communication_error), true, "", null, this.outer.activity.getString(R.string.btn_ok), null);
                }
            }
        } catch (Exception exception) {
            // Invalid JSON, or any exception from the calls above, ends here with the
            // communication error dialog.
            AppLog.logMessage("LoginFragment - Registration, Excpetion:");
            AppLog.logException(exception);
            Dialogs.showGenericDialog(this.outer.activity, this.outer.activity.getString(R.string.reg_response_error_title), this.outer.activity.getString(R.string.communication_error), true, "", null, this.outer.activity.getString(R.string.btn_ok), null);
        }
    }
}
