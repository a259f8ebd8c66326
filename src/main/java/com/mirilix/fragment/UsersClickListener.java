/*
 * Opens the manage-users screen for the group being edited. The loaded group's int id is written
 * as a GROUP_ID string into a Bundle for MainActivity.addManageUsersFragment. Clicks are ignored
 * when the fragment's activity reference is unset or cleared.
 */
package com.mirilix.fragment;

import android.os.Bundle;
import android.view.View;

import com.mirilix.app.MainActivity;

class UsersClickListener implements View.OnClickListener {

    final SettingsEditGroupFragment fragment;

    UsersClickListener(SettingsEditGroupFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (fragment.activityRef == null) {
            return;
        }

        MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
        if (mainActivity == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("GROUP_ID", String.valueOf(fragment.group.id));

        mainActivity.addManageUsersFragment(bundle);
    }
}
