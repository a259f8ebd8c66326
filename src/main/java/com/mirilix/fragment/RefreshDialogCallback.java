/*
 * Error callback that ResultTipClickListener hands to the tip dialog. On onError it shows the
 * refreshing progress dialog and starts a database refresh of the next-matches fragment.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.callback.ErrorCallback;
import com.mirilix.ui.Dialogs;

class RefreshDialogCallback implements ErrorCallback {
    final ResultTipClickListener parent;

    RefreshDialogCallback(ResultTipClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onError() {
        // Nothing is shown or refreshed once the fragment's activity is gone.
        if (parent.fragment.activityRef != null) {
            MainActivity mainActivity = (MainActivity) parent.fragment.activityRef.get();
            if (mainActivity != null) {
                Dialogs.showProgressDialog(mainActivity,
                        mainActivity.getString(R.string.refreshing_progressdialog_title),
                        mainActivity.getString(R.string.refreshing_progressdialog_content), false);
                // If a refresh is already running, refreshDatabase starts nothing new, but the
                // progress dialog above has already been shown.
                parent.fragment.refreshDatabase();
            }
        }
    }
}
