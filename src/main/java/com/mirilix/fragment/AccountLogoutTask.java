/*
 * Performs logout off the UI thread. While the fragment's activity is still reachable, it calls
 * recreateTables on the database helper, clears the preferences, writes the token key and calls
 * restorePurchases. Only then does it post AccountLogoutUiTask for the screen change; if the weak
 * reference is unset or cleared, nothing is reset.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;

class AccountLogoutTask implements Runnable
{

    final AccountLogoutClickListener clickListener;

    AccountLogoutTask(AccountLogoutClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public void run()
    {
        if(clickListener.fragment.activityRef != null)
        {
            MainActivity mainActivity = (MainActivity)clickListener.fragment.activityRef.get();

            if(mainActivity != null)
            {
                mainActivity.databaseHelper.recreateTables();
                mainActivity.preferences.clearPreferences();

                // Set after clearPreferences() so the token key exists with an empty value.
                mainActivity.preferences.putString("WEBSERVER_TOKEN", "");
                mainActivity.restorePurchases();
                // The screen change goes through runOnUiThread because this code runs on the
                // thread started by AccountLogoutClickListener.
                mainActivity.runOnUiThread(new AccountLogoutUiTask(this, mainActivity));
            }
        }
    }
}
