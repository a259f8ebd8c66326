/*
 * Click handler for the delete-user dialog. With a network connection, it shows a progress dialog
 * and starts the delete request on a background thread. Without a connection, it only shows the
 * no-internet toast.
 */
package com.mirilix.ui;

import android.view.View;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.Event;

final class DeleteUserClickListener implements View.OnClickListener {
    final MainActivity activity;
    final String groupId;
    final Event user;
    final StringCallback callback;

    DeleteUserClickListener(MainActivity activity, String groupId, Event user, StringCallback callback) {
        this.activity = activity;
        this.groupId = groupId;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (DeviceInfo.isNetworkAvailable(activity)) {
            AppLog.logMessage("Dialog - showDeleteUserDialog, data ready to save!");
            // The progress dialog is shown before the thread starts, so it already exists when the
            // result runnable later dismisses it.
            Dialogs.showProgressDialog(activity, activity.getString(R.string.delete_user_progressdialog_title), activity.getString(R.string.delete_user_progressdialog_content), false);
            BackgroundTasks.startDeleteUser(activity, groupId, user, callback);
        } else {
            Dialogs.showNoInternetToast(activity);
        }
    }
}
