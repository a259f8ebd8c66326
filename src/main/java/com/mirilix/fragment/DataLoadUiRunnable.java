package com.mirilix.fragment;

import com.mirilix.ui.Dialogs;

/**
 * Runs on the UI thread after a groups sync: it closes the progress dialog and opens the group picker.
 */
class DataLoadUiRunnable implements Runnable {
    final DataLoadCallback callback;

    DataLoadUiRunnable(DataLoadCallback callback) {
        super();
        this.callback = callback;
    }

    public void run() {
        Dialogs.dismissProgressDialog();
        callback.loader.fragment.showGroupPicker();
    }
}
