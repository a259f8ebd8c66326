/*
 * Receives the delete-user server response. It first starts a groups sync whose result is
 * discarded, then posts the response to the UI thread. There, DeleteUserResultRunnable reads
 * listener and user back from this object.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.EventCallback;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.Event;

// Forwards delete user result back to main thread
final class DeleteUserCallback implements StringCallback {
    final MainActivity activity;
    final EventCallback listener;
    final Event user;

    DeleteUserCallback(final MainActivity activity, final EventCallback listener, final Event user) {
        this.activity = activity;
        this.listener = listener;
        this.user = user;
    }

    @Override
    public void onString(String result) {
        // Do late sync
        BackgroundTasks.startGroupsSync(activity, new NoOpResultCallback(this));

        // Posted with runOnUiThread because the result runnable dismisses dialogs and shows
        // toasts.
        activity.runOnUiThread(new DeleteUserResultRunnable(this, result));
    }
}
