/*
 * Starts logout when its view is clicked, running AccountLogoutTask on a new background thread so
 * the reset work stays off the UI thread.
 */
package com.mirilix.fragment;

import android.view.View;

class AccountLogoutClickListener implements android.view.View.OnClickListener
{
    final AccountSettingsFragment fragment;

    AccountLogoutClickListener(AccountSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        (new Thread(new AccountLogoutTask(this))).start();
    }
}
