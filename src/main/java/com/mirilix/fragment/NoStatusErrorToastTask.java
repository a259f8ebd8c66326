/*
 * Shows the communication error as a long toast; SavePasswordCallback posts it on the UI thread
 * when the reply has no STATUS field or that field is JSON null.
 */
package com.mirilix.fragment;

import android.widget.Toast;

import com.mirilix.app.MainActivity;

class NoStatusErrorToastTask implements Runnable
{
    final SavePasswordCallback callback;
    final MainActivity activity;

    NoStatusErrorToastTask(SavePasswordCallback callback, MainActivity activity)
    {
        this.callback = callback;
        this.activity = activity;
    }

    public void run()
    {
        Toast.makeText(activity, activity.getString(com.mirilix.app.R.string.communication_error), Toast.LENGTH_LONG).show();
    }
}
