/*
 * Handles a tap on the delete-my-group confirm button. With a network it shows a non-cancelable
 * progress dialog and starts the delete in the background; without one it shows a toast and leaves
 * the confirm dialog open.
 */
package com.mirilix.ui;

import android.view.View;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.callback.StringCallback;

final class DeleteMyGroupClickListener implements View.OnClickListener {
    final MainActivity activity;
    final String groupId;
    final StringCallback callback;

    DeleteMyGroupClickListener(MainActivity activity, String groupId, StringCallback callback) {
        this.activity = activity;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (DeviceInfo.isNetworkAvailable(activity)) {
            AppLog.logMessage("Dialog - showDeleteMyGroupDialog, data ready to save!");
            Dialogs.showProgressDialog(activity, activity.getString(R.string.delete_my_group_progressdialog_title),
                    activity.getString(R.string.delete_my_group_progressdialog_content), false);
            // The reply goes to callback, which in Dialogs is a DeleteMyGroupCallback; that chain
            // ends in DeleteMyGroupResultTask, which closes the progress dialog.
            BackgroundTasks.startDeleteMyGroup(activity, groupId, callback);
        } else {
            Dialogs.showNoInternetToast(activity);
        }
    }
}
