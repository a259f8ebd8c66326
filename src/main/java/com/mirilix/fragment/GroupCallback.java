/*
 * Action callback handed to the delete-subscription dialog of a group page. When invoked, it pops
 * the current fragment off MainActivity to return to the previous screen, provided the activity is
 * still alive.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.ActionCallback;

class GroupCallback implements ActionCallback {

    final SubscriptionsGroupFragment fragment;

    GroupCallback(SubscriptionsGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        // torno al fragment parent
        if (fragment.activityRef != null) {
            MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
            if (mainActivity != null) {
                mainActivity.popFragment();
            }
        }
    }
}
