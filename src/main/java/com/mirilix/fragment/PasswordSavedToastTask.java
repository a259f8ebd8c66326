/*
 * Shows the password saved confirmation as a long toast; SavePasswordCallback posts it on the UI
 * thread only when the server answers with STATUS OK.
 */
package com.mirilix.fragment;

import android.widget.Toast;

import com.mirilix.app.MainActivity;

class PasswordSavedToastTask implements Runnable
{
    final SavePasswordCallback callback;
    final MainActivity activity;

    PasswordSavedToastTask(SavePasswordCallback callback, MainActivity activity)
    {
        this.callback = callback;
        this.activity = activity;
    }

    public void run()
    {
        Toast.makeText(activity, activity.getString(com.mirilix.app.R.string.password_saved), Toast.LENGTH_LONG).show();
    }
}
