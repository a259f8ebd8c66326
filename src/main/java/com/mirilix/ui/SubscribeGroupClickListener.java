package com.mirilix.ui;

import android.view.View;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.Team;

/**
 * Checks connectivity, then shows a non-cancelable progress dialog and sends the subscribe request.
 */
final class SubscribeGroupClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Team subscription;
    final StringCallback callback;

    SubscribeGroupClickListener(MainActivity activity, Team subscription, StringCallback callback) {
        this.activity = activity;
        this.subscription = subscription;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // With no network, no request is sent and the dialog stays open.
        if (DeviceInfo.isNetworkAvailable(activity)) {
            AppLog.logMessage("Dialog - showSubscribeGroupDialog, data ready to save!");
            // The last argument false keeps the user from cancelling the dialog while the request
            // runs.
            Dialogs.showProgressDialog(activity, activity.getString(R.string.subscribe_group_progressdialog_title),
                    activity.getString(R.string.subscribe_group_progressdialog_content), false);
            // The group id goes out as the request string. The callback later dismisses the
            // progress dialog.
            BackgroundTasks.startSubscribeGroup(activity, String.valueOf(subscription.id), callback);
        } else {
            Dialogs.showNoInternetToast(activity);
        }
    }
}
