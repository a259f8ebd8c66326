/*
 * Dismisses the progress dialog shown by savePassword; SavePasswordCallback posts it to the UI
 * thread before reading the reply.
 */
package com.mirilix.fragment;

import com.mirilix.ui.Dialogs;

class SavePasswordDismissTask implements Runnable
{
    final SavePasswordCallback callback;

    SavePasswordDismissTask(SavePasswordCallback callback)
    {
        this.callback = callback;
    }

    public void run()
    {
        Dialogs.dismissProgressDialog();
    }
}
