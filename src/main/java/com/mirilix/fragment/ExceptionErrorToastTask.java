/*
 * Shows the communication error toast through the callback's stored activity; it is posted when
 * handling the password change reply throws.
 */
package com.mirilix.fragment;

import android.widget.Toast;

class ExceptionErrorToastTask implements Runnable
{
    final SavePasswordCallback callback;

    ExceptionErrorToastTask(SavePasswordCallback callback)
    {
        this.callback = callback;
    }

    public void run()
    {
        Toast.makeText(callback.activity, callback.activity.getString(com.mirilix.app.R.string.communication_error), Toast.LENGTH_LONG).show();
    }
}
