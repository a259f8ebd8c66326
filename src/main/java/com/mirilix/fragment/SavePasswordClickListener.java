/*
 * Handles the save button by hiding the keyboard through the stored activity, then calling the
 * fragment's savePassword, which validates the form and starts the request.
 */
package com.mirilix.fragment;

import android.view.View;

import com.mirilix.app.MainActivity;
import com.mirilix.ui.DeviceInfo;

class SavePasswordClickListener implements android.view.View.OnClickListener
{
    final AccountSettingsFragment fragment;
    final MainActivity activity;

    SavePasswordClickListener(AccountSettingsFragment fragment, MainActivity activity)
    {
        this.fragment = fragment;
        this.activity = activity;
    }

    public void onClick(View view)
    {
        DeviceInfo.hideKeyboard(activity);
        fragment.savePassword();
    }
}
