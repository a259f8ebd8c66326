/*
 * Opens the screen for a tapped settings row. It looks up the row's TipBundle in the list's
 * adapter and branches on its detail value. ACCOUNT opens the account settings fragment for any
 * user. MY_GROUPS and MY_SUBSCRIPTIONS open their fragments only for a stored user whose max is 1,
 * and show the premium dialog otherwise. Any other value does nothing.
 */
package com.mirilix.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirilix.adapter.SettingsListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.model.Competitor;
import com.mirilix.model.TipBundle;
import com.mirilix.types.SettingsTab;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.Dialogs;

class SettingsItemClickListener2 implements android.widget.AdapterView.OnItemClickListener
{
    final SettingsFragment fragment;

    SettingsItemClickListener2(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        AppLog.logMessage("SettingsFragment - listViewSettings setOnItemClickListener");

        if(fragment.activityRef != null)
        {
            MainActivity mainActivity = (MainActivity)fragment.activityRef.get();

            if(mainActivity == null)
            {
                AppLog.logMessage("mainActivity is null, stop the method");
                // The rest of the method needs the activity to load the user and open fragments,
                // so it stops here.
                return;
            }

            SettingsListAdapter adapter = (SettingsListAdapter)fragment.listView.getAdapter();
            TipBundle setting = adapter.getSetting(position);
            // An empty bundle is passed to whichever fragment is opened.
            Bundle bundle = new Bundle();
            Competitor competitor = mainActivity.preferences.loadUser(mainActivity);

            if(setting.detail == SettingsTab.ACCOUNT)
            {
                mainActivity.addSettingsAccountFragment(bundle);
            }
            else
            {
                if(setting.detail == SettingsTab.MY_GROUPS)
                {
                    // Example: a user with max 0, or no stored user at all, who taps MY_GROUPS
                    // gets the premium dialog instead.
                    if(competitor != null && competitor.max == 1)
                    {
                        mainActivity.addMyGroupsFragment(bundle);
                    }
                    else
                    {
                        Dialogs.showPremiumDialog(mainActivity);
                    }
                }
                else if(setting.detail == SettingsTab.MY_SUBSCRIPTIONS)
                {
                    if(competitor != null && competitor.max == 1)
                    {
                        mainActivity.addSubscriptionsFragment(bundle);
                    }
                    else
                    {
                        Dialogs.showPremiumDialog(mainActivity);
                    }
                }
            }
        }
    }
}
