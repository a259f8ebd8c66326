/*
 * Shows the same new-password-required long toast that savePassword uses for local validation;
 * here SavePasswordCallback posts it when the server answers with STATUS EMPTY_NEW_PASSWORD.
 */
package com.mirilix.fragment;

import android.widget.Toast;

import com.mirilix.app.MainActivity;

class NewPasswordRequiredToastTask implements Runnable
{
    final SavePasswordCallback callback;
    final MainActivity activity;

    NewPasswordRequiredToastTask(SavePasswordCallback callback, MainActivity activity)
    {
        this.callback = callback;
        this.activity = activity;
    }

    public void run()
    {
        Toast.makeText(activity, activity.getString(com.mirilix.app.R.string.fragment_settings_save_password_new_password_required), Toast.LENGTH_LONG).show();
    }
}
