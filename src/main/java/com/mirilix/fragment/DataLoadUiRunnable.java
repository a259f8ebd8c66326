package com.mirilix.fragment;

import com.mirilix.ui.Dialogs;

/**
 * Runs on the UI thread after a sync: it closes the progress dialog and redraws the fragment.
 */
class DataLoadUiRunnable implements Runnable {
    final DataLoadCallback callback;

    DataLoadUiRunnable(DataLoadCallback callback) {
        super();
        this.callback = callback;
    }

    public void run() {
        Dialogs.dismissProgressDialog();
        callback.loader.fragment.refreshUi();
    }
}
