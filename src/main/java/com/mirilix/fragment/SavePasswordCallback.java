/*
 * Handles the server reply to a password change. While the fragment's activity is still reachable,
 * it first posts the progress dialog dismissal, then parses the reply as JSON and posts exactly
 * one toast task chosen by its STATUS string. Every UI step goes through runOnUiThread, so the
 * handling does not depend on the thread that calls onString.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;
import com.mirilix.ui.AppLog;

import org.json.JSONObject;

class SavePasswordCallback implements StringCallback
{
    final AccountSettingsFragment fragment;
    /**
     * Strong reference captured at creation; unlike the weak lookup in onString, the catch block
     * uses it to show the error toast.
     */
    final MainActivity activity;

    SavePasswordCallback(AccountSettingsFragment fragment, MainActivity activity)
    {
        this.fragment = fragment;
        this.activity = activity;
    }

    public void onString(String result)
    {
        try
        {
            if(fragment.activityRef != null)
            {
                MainActivity mainActivity = (MainActivity)fragment.activityRef.get();

                if(mainActivity != null)
                {
                    // Posted before parsing, so the dialog is dismissed even when the reply is
                    // malformed and the catch path runs.
                    mainActivity.runOnUiThread(new SavePasswordDismissTask(this));
                    JSONObject json = new JSONObject(result);

                    if(!json.isNull("STATUS"))
                    {
                        String dataStatus = json.getString("STATUS");

                        // Mapping: OK gives the saved toast, EMPTY_NEW_PASSWORD the
                        // new-password-required toast, INVALID_OLD_PASSWORD the
                        // invalid-old-password toast, and any other value the generic
                        // communication error.
                        if(dataStatus.equals("OK"))
                        {
                            mainActivity.runOnUiThread(new PasswordSavedToastTask(this, mainActivity));
                        }
                        else if(dataStatus.equals("EMPTY_NEW_PASSWORD"))
                        {
                            mainActivity.runOnUiThread(new NewPasswordRequiredToastTask(this, mainActivity));
                        }
                        else if(dataStatus.equals("INVALID_OLD_PASSWORD"))
                        {
                            mainActivity.runOnUiThread(new InvalidOldPasswordToastTask(this, mainActivity));
                        }
                        else
                        {
                            mainActivity.runOnUiThread(new CommunicationErrorToastTask(this, mainActivity));
                        }
                    }
                    else
                    {
                        mainActivity.runOnUiThread(new NoStatusErrorToastTask(this, mainActivity));
                    }
                }
            }
        }
        catch(Exception e)
        {
            AppLog.logMessage("SettingsMyGroupsEditGroupFragment - onWebserverResultListener Exception:");
            AppLog.logException(e);
            activity.runOnUiThread(new ExceptionErrorToastTask(this));
        }
    }
}
