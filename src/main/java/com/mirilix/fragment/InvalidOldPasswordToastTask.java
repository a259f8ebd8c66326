/*
 * Shows a long toast with the invalid old password message; SavePasswordCallback posts it to the
 * UI thread when the server answers with STATUS INVALID_OLD_PASSWORD.
 */
package com.mirilix.fragment;

import android.widget.Toast;

import com.mirilix.app.MainActivity;

class InvalidOldPasswordToastTask implements Runnable
{
    final SavePasswordCallback callback;
    final MainActivity activity;

    InvalidOldPasswordToastTask(SavePasswordCallback callback, MainActivity activity)
    {
        this.callback = callback;
        this.activity = activity;
    }

    public void run()
    {
        Toast.makeText(activity, activity.getString(com.mirilix.app.R.string.password_save_failed_invalid_old_password), Toast.LENGTH_LONG).show();
    }
}
