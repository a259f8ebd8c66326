/*
 * Tap handler for the group search list. It fetches the tapped Team by position from the adapter
 * currently on the list and opens the subscribe dialog for it. The dialog gets a
 * SubscribeConfirmListener that removes the group from the list after confirmation. Nothing
 * happens if the activity is gone.
 */
package com.mirilix.fragment;

import com.mirilix.adapter.SettingsSubscriptionsNewSubscribeListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.model.Team;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.Dialogs;

class SubscribeItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final NewSubscribeFragment fragment;

    SubscribeItemClickListener(NewSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {

        AppLog.logMessage("SettingsSubscriptionsNewSubscribeFragment - listViewSettingsSubscriptionsnewSubscribeGroups setOnItemClickListener");

        // recupero la main activity
        if (fragment.activityRef != null) {
            MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
            if (mainActivity != null) {

                // position indexes the adapter currently attached to the ListView, which is the
                // one whose rows are on screen.
                SettingsSubscriptionsNewSubscribeListAdapter adapter = (SettingsSubscriptionsNewSubscribeListAdapter) fragment.listView.getAdapter();
                Team group = adapter.getGroupItem(position);

                Dialogs.showSubscribeGroupDialog(mainActivity, group, new SubscribeConfirmListener(this));
            }
        }
    }
}
