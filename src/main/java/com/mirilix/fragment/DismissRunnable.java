/*
 * Posted to the UI thread by ResultCallback, this closes the progress dialog and then shows the
 * fragment's group info.
 */
package com.mirilix.fragment;

import com.mirilix.ui.Dialogs;

class DismissRunnable implements Runnable {
    final ResultCallback callback;

    DismissRunnable(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Dialogs.dismissProgressDialog();

        callback.task.fragment.showGroupInfo();
    }
}
