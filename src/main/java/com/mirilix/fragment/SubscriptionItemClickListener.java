package com.mirilix.fragment;

import android.os.Bundle;

import com.mirilix.adapter.SettingsSubscriptionsListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.model.MatchScore;
import com.mirilix.ui.AppLog;

/**
 * Opens the detail page of the tapped subscription.
 */
class SubscriptionItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SubscriptionsFragment fragment;

    SubscriptionItemClickListener(SubscriptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {

        AppLog.logMessage("SettingsSubscriptionsFragment - listViewSettingsSubscriptions setOnItemClickListener");

        // recupero la main activity
        if (fragment.activityRef != null) {
            MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
            if (mainActivity == null) {

                AppLog.logMessage("mainActivity is null, stop the method");

            } else {

                SettingsSubscriptionsListAdapter adapter = (SettingsSubscriptionsListAdapter) fragment.listView.getAdapter();

                MatchScore group = adapter.getSubscription(position);

                // passo i parametri al fragment
                Bundle params = new Bundle();
                // The detail page reads GROUP_ID and parses it back with Integer.parseInt, so the
                // value must stay a decimal string of the group id.
                params.putString("GROUP_ID", String.valueOf(group.id));

                // apro il fragment
                mainActivity.addSubscriptionsGroupFragment(params);
            }
        }
    }
}
