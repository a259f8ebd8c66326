/*
 * Handles the delete button on the edit-group screen by opening a confirmation dialog for the
 * fragment's group id and name. The fragment's deleteActionListener, a GroupActionListener that
 * pops the screen on completion, is handed to that dialog.
 */
package com.mirilix.fragment;

import android.view.View;

import com.mirilix.app.MainActivity;
import com.mirilix.ui.Dialogs;

class DeleteGroupClickListener implements View.OnClickListener {

    final SettingsEditGroupFragment fragment;

    DeleteGroupClickListener(SettingsEditGroupFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (fragment.activityRef == null) {
            return;
        }

        // fragment.group is non-null here, because the button is only bound after loadGroup has
        // found the group.
        MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
        if (mainActivity == null) {
            return;
        }

        // confirm the delete
        Dialogs.showDeleteMyGroupDialog(mainActivity, fragment.groupId, fragment.group.name,
                fragment.deleteActionListener);
    }
}
