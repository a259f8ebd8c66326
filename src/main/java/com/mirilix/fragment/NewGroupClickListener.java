/*
 * Handles the floating add button on the my-groups list by asking MainActivity to show the
 * new-group screen with an empty Bundle, so no GROUP_ID is passed. When the activity reference is
 * unset or cleared, the click is ignored.
 */
package com.mirilix.fragment;

import android.os.Bundle;
import android.view.View;

import com.mirilix.app.MainActivity;
import com.mirilix.ui.AppLog;

class NewGroupClickListener implements View.OnClickListener {

    final SettingsMyGroupsFragment fragment;

    NewGroupClickListener(SettingsMyGroupsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (fragment.activityRef == null) {
            return;
        }

        MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
        if (mainActivity == null) {
            AppLog.logMessage("mainActivity is null, stop the method");

            return;
        }

        mainActivity.addNewGroupFragment(new Bundle());
    }
}
