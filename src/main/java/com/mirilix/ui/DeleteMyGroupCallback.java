/*
 * Receives the server reply to a delete-my-group request, starts a groups sync whose reply is
 * ignored, and then hands the reply to DeleteMyGroupResultTask on the UI thread.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.CompletionCallback;
import com.mirilix.callback.StringCallback;

final class DeleteMyGroupCallback implements StringCallback {
    final MainActivity activity;
    final CompletionCallback listener;

    DeleteMyGroupCallback(MainActivity activity, CompletionCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onString(String result) {
        BackgroundTasks.startGroupsSync(activity, new DeleteMyGroupNoOpCallback(this));
        activity.runOnUiThread(new DeleteMyGroupResultTask(this, result));
    }
}
