package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.ActionCallback;
import com.mirilix.callback.StringCallback;

/**
 * Starts a group resync, then handles the unsubscribe result on the UI thread.
 */
final class DeleteSubscriptionCallback implements StringCallback {
    final MainActivity activity;
    final ActionCallback listener;

    DeleteSubscriptionCallback(MainActivity activity, ActionCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onString(String result) {
        // The resync runs on this thread before the UI reacts, so the left group is already gone
        // from the local list; its own result is ignored.
        BackgroundTasks.startGroupsSync(activity, new DeleteSubscriptionNoOpCallback(this));
        // Passes the raw unsubscribe answer on; the UI task parses it and closes the dialogs.
        activity.runOnUiThread(new DeleteSubscriptionResultTask(this, result));
    }
}
