/*
 * Handles the delete button on a subscribed group's detail page. It acts only if the fragment's
 * activity is still reachable. For the group whose id is 1 it shows an OK-only dialog refusing the
 * deletion. For any other group it opens the delete-subscription dialog with the fragment's id,
 * name and callback, so the page can pop back once the callback fires.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.ui.Dialogs;

class DeleteClickListener implements android.view.View.OnClickListener {

    final SubscriptionsGroupFragment fragment;

    DeleteClickListener(SubscriptionsGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.view.View view) {

        if (fragment.activityRef != null) {
            MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
            if (mainActivity != null) {

                // Group id 1 is never offered for deletion; the user only sees the informational
                // dialog and nothing else changes.
                if (fragment.group.id == 1) {

                    // messaggio all'utente
                    com.mirilix.ui.Dialogs.showGenericDialog(mainActivity,
                            mainActivity.getString(R.string.delete_group_subscription_not_allowed_dialog_title),
                            mainActivity.getString(R.string.delete_group_subscription_not_allowed_dialog_content),
                            true,
                            "",
                            null,
                            mainActivity.getString(R.string.btn_ok),
                            null);

                } else {

                    Dialogs.showDeleteSubscriptionDialog(mainActivity, fragment.groupId, fragment.group.name, fragment.callback);
                }
            }
        }
    }
}
