/*
 * Receives the result of a groups sync and moves the rest of the flow to the UI thread through
 * DataLoadUiRunnable; the response text is not read.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

class DataLoadCallback implements StringCallback {
    final DataLoadRunnable loader;

    DataLoadCallback(DataLoadRunnable loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void onString(String response) {
        // If the fragment was never attached or its activity has been collected, the result is
        // dropped without any message.
        if (loader.fragment.activityRef != null) {
            MainActivity mainActivity = (MainActivity) loader.fragment.activityRef.get();
            if (mainActivity != null) {
                mainActivity.runOnUiThread(new DataLoadUiRunnable(this));
            }
        }
    }
}
