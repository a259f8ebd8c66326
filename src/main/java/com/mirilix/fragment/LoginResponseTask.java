/*
 * Handles the login server reply by hiding the keyboard and the progress dialog, parsing the JSON
 * and branching on its STATUS. OK saves USER_DATA to preferences, reads the user back, restores
 * purchases when that user's max is 1, sets the GCM registration id flag and shows the initial
 * fragment. The known error statuses each show their own dialog, and any other status shows the
 * communication error. A reply whose STATUS is missing or null shows nothing further.
 */
package com.mirilix.fragment;

import com.mirilix.app.R;
import com.mirilix.model.Competitor;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.DeviceInfo;
import com.mirilix.ui.Dialogs;
import com.mirilix.ui.GcmRegIdPrefs;

import org.json.JSONObject;

class LoginResponseTask implements Runnable {
    final LoginStringCallback loginHandler;
    final String json;

    LoginResponseTask(LoginStringCallback handler, String json) {
        this.loginHandler = handler;
        this.json = json;
    }

    @Override
    public void run() {
        // The keyboard and progress dialog are cleared before parsing, so they go away on every
        // outcome, including an exception.
        DeviceInfo.hideKeyboard(this.loginHandler.activity);
        Dialogs.dismissProgressDialog();
        try {
            JSONObject jsonResult = new JSONObject(this.json);
            String status;
            JSONObject userData;
            // isNull is true both for a missing key and for a JSON null, and both fall through
            // with no dialog.
            if (!jsonResult.isNull("STATUS")) {
                status = jsonResult.getString("STATUS");
                if (status.equals("OK")) {
                    userData = jsonResult.getJSONObject("USER_DATA");
                    // The user data must be saved before loadUser, which reads the current
                    // user back from preferences.
                    this.loginHandler.activity.preferences.saveUserData(userData.toString());
                    Competitor currentUser = this.loginHandler.activity.preferences.loadUser(this.loginHandler.activity);
                    // The value is compared to exactly 1, and any other value skips
                    // restorePurchases.
                    if (currentUser.max == 1) {
                        this.loginHandler.activity.restorePurchases();
                    }
                    // The flag is set to true on every successful login, not only the first.
                    GcmRegIdPrefs.setSendGcmRegId(this.loginHandler.activity.preferences, true);
                    this.loginHandler.activity.showInitialFragment(null);
                } else if (status.equals("EMPTY_FIELD")) {
                    Dialogs.showGenericDialog(this.loginHandler.activity, this.loginHandler.activity.getString(R.string.login_response_error_title), this.loginHandler.activity.getString(R.string.login_response_error_empty_fields), true, "", null, this.loginHandler.activity.getString(R.string.btn_ok), null);
                } else if (status.equals("INVALID_EMAIL")) {
                    Dialogs.showGenericDialog(this.loginHandler.activity, this.loginHandler.activity.getString(R.string.login_response_error_title), this.loginHandler.activity.getString(R.string.login_response_error_invalid_email), true, "", null, this.loginHandler.activity.getString(R.string.btn_ok), null);
                } else if (status.equals("EMAIL_ALREADY_REGISTERED")) {
                    Dialogs.showGenericDialog(this.loginHandler.activity, this.loginHandler.activity.getString(R.string.reg_response_error_title), this.loginHandler.activity.getString(R.string.reg_response_error_email_already_registered), true, "", null, this.loginHandler.activity.getString(R.string.btn_ok), null);
                } else if (status.equals("INVALID_EMAIL_OR_PASSWORD")) {
                    Dialogs.showGenericDialog(this.loginHandler.activity, this.loginHandler.activity.getString(R.string.login_response_error_title), this.loginHandler.activity.getString(R.string.login_response_error_invalid_email_or_password), true, "", null, this.loginHandler.activity.getString(R.string.btn_ok), null);
                } else {
                    // Any unrecognised status string, including one the server adds later, gets
                    // the communication error text.
                    Dialogs.showGenericDialog(this.loginHandler.activity, this.loginHandler.activity.getString(R.string.login_response_error_title), this.loginHandler.activity.getString(R.string.communication_error), true, "", null, this.loginHandler.activity.getString(R.string.btn_ok), null);
                }
            }
        } catch (Exception exception) {
            // Malformed JSON, a missing USER_DATA object or any failure in the OK branch all end
            // here with the communication error dialog.
            AppLog.logMessage("LoginFragment - Registration, Excpetion:");
            AppLog.logException(exception);
            Dialogs.showGenericDialog(this.loginHandler.activity, this.loginHandler.activity.getString(R.string.login_response_error_title), this.loginHandler.activity.getString(R.string.communication_error), true, "", null, this.loginHandler.activity.getString(R.string.btn_ok), null);
        }
    }
}
