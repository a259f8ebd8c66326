/*
 * Shows the generic communication error as a long toast; SavePasswordCallback posts it to the UI
 * thread when the server returns a STATUS value it does not recognize.
 */
package com.mirilix.fragment;

import android.widget.Toast;

import com.mirilix.app.MainActivity;

class CommunicationErrorToastTask implements Runnable
{
    final SavePasswordCallback callback;
    final MainActivity activity;

    CommunicationErrorToastTask(SavePasswordCallback callback, MainActivity activity)
    {
        this.callback = callback;
        this.activity = activity;
    }

    public void run()
    {
        Toast.makeText(activity, activity.getString(com.mirilix.app.R.string.communication_error), Toast.LENGTH_LONG).show();
    }
}
