/*
 * Dismisses the progress dialog that saveGroup opened. It is posted to the UI thread as soon as
 * the save reply arrives, before the reply is parsed.
 */
package com.mirilix.fragment;

import com.mirilix.ui.Dialogs;

class ProgressDismissRunnable implements Runnable {

    final GroupSaveResponseListener parent;

    ProgressDismissRunnable(GroupSaveResponseListener parent) {

        this.parent = parent;
    }

    @Override
    public void run() {

        // Dismiss progress dialog
        Dialogs.dismissProgressDialog();
    }
}
