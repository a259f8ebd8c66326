/*
 * Completion callback passed to the delete confirmation. When notified, it pops the edit-group
 * screen if the fragment's activity is still reachable through its weak reference, and otherwise
 * does nothing.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.CompletionCallback;

class GroupActionListener implements CompletionCallback {

    final SettingsEditGroupFragment fragment;

    GroupActionListener(SettingsEditGroupFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onComplete() {

        if (fragment.activityRef == null) {
            return;
        }

        MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
        if (mainActivity == null) {
            return;
        }

        // pop this fragment
        mainActivity.popFragment();
    }
}
