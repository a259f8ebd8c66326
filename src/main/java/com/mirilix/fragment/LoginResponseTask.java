package com.mirilix.fragment;

import android.os.Bundle;

import com.mirilix.app.R;
import com.mirilix.model.Competitor;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.DeviceInfo;
import com.mirilix.ui.Dialogs;
import com.mirilix.ui.GcmRegIdPrefs;

import org.json.JSONObject;

/**
 * Runs on the UI thread with the raw login response; reacts to its STATUS field by storing the
 * user and moving on, or by showing a dialog.
 */
class LoginResponseTask implements Runnable {
    final LoginStringCallback loginHandler;
    final String json;

    LoginResponseTask(LoginStringCallback handler, String str) {
        this.loginHandler = handler;
        this.json = str;
    }

    @Override
    public void run() {
        // Hidden first and the progress dialog dismissed before parsing, so neither stays up
        // whatever the outcome, including a parse failure.
        DeviceInfo.hideKeyboard(this.loginHandler.activity);
        Dialogs.dismissProgressDialog();
        try {
            JSONObject jSONObject = new JSONObject(this.json);
            String string;
            JSONObject jSONObject2;
            // A missing or null STATUS produces no dialog at all; the user only sees the progress
            // dialog disappear.
            if (!jSONObject.isNull("STATUS")) {
                string = jSONObject.getString("STATUS");
                if (string.equals("OK")) {
                    jSONObject2 = jSONObject.getJSONObject("USER_DATA");
                    // The user data must be saved before loadUser, which reads the current
                    // user back from preferences.
                    this.loginHandler.activity.preferences.saveUserData(jSONObject2.toString());
                    Competitor currentUser = this.loginHandler.activity.preferences.loadUser(this.loginHandler.activity);
                    // Only a user whose max is 1 triggers restorePurchases; any other value skips
                    // it.
                    if (currentUser.max == 1) {
                        this.loginHandler.activity.restorePurchases();
                    }
                    // Flags the registration id to be sent again now that a user is logged in.
                    GcmRegIdPrefs.setSendGcmRegId(this.loginHandler.activity.preferences, true);
                    this.loginHandler.activity.showInitialFragment((Bundle) null);
                } else if (string.equals("EMPTY_FIELD")) {
                    Dialogs.showGenericDialog(this.loginHandler.activity, this.loginHandler.activity.getString(R.string.login_response_error_title), this.loginHandler.activity.getString(R.string.login_response_error_empty_fields), true, "", null, this.loginHandler.activity.getString(R.string.btn_ok), null);
                } else if (string.equals("INVALID_EMAIL")) {
                    Dialogs.showGenericDialog(this.loginHandler.activity, this.loginHandler.activity.getString(R.string.login_response_error_title), this.loginHandler.activity.getString(R.string.login_response_error_invalid_email), true, "", null, this.loginHandler.activity.getString(R.string.btn_ok), null);
                } else if (string.equals("EMAIL_ALREADY_REGISTERED")) {
                    Dialogs.showGenericDialog(this.loginHandler.activity, this.loginHandler.activity.getString(R.string.reg_response_error_title), this.loginHandler.activity.getString(R.string.reg_response_error_email_already_registered), true, "", null, this.loginHandler.activity.getString(R.string.btn_ok), null);
                } else if (string.equals("INVALID_EMAIL_OR_PASSWORD")) {
                    Dialogs.showGenericDialog(this.loginHandler.activity, this.loginHandler.activity.getString(R.string.login_response_error_title), this.loginHandler.activity.getString(R.string.login_response_error_invalid_email_or_password), true, "", null, this.loginHandler.activity.getString(R.string.btn_ok), null);
                } else {
                    // Any STATUS not listed above falls back to the generic communication error.
                    Dialogs.showGenericDialog(this.loginHandler.activity, this.loginHandler.activity.getString(R.string.login_response_error_title), this.loginHandler.activity.getString(R.string.communication_error), true, "", null, this.loginHandler.activity.getString(R.string.btn_ok), null);
                }
            }
        } catch (Exception exception) {
            AppLog.logMessage("LoginFragment - Registration, Excpetion:");
            AppLog.logException(exception);
            Dialogs.showGenericDialog(this.loginHandler.activity, this.loginHandler.activity.getString(R.string.login_response_error_title), this.loginHandler.activity.getString(R.string.communication_error), true, "", null, this.loginHandler.activity.getString(R.string.btn_ok), null);
        }
    }
}
