/*
 * Finishes logout on the UI thread by calling clearBackStack and then showInitialFragment with no
 * arguments; AccountLogoutTask posts it after the local reset.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;

class AccountLogoutUiTask implements Runnable
{
    final AccountLogoutTask task;
    final MainActivity activity;

    AccountLogoutUiTask(AccountLogoutTask task, MainActivity activity)
    {
        this.task = task;
        this.activity = activity;
    }

    public void run()
    {
        activity.clearBackStack();
        activity.showInitialFragment(null);
    }
}
