/*
 * Shows a screen with a logout button, an email line filled with the stored user's name, and an
 * old/new password form. The hosting activity is held only through activityRef, a weak reference
 * set in onAttach, and each later lifecycle method and helper first checks that it is set and
 * reachable, doing nothing otherwise. A password change flows from SavePasswordClickListener to
 * savePassword, which validates the input and starts BackgroundTasks.startPasswordChange with a
 * SavePasswordCallback that reports the outcome. Logout flows through AccountLogoutClickListener
 * to AccountLogoutTask on a worker thread.
 */
package com.mirilix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.app.MiriLixApplication;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.model.Competitor;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;
import com.mirilix.ui.Dialogs;
import com.mirilix.ui.DeviceInfo;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;

public class AccountSettingsFragment extends Fragment
{

	private View view;

    private ImageButton logoutButton;

    /**
     * Analytics tracker taken from the application in onCreate and used in onResume to record the
     * screen view.
     */
    private Tracker tracker;

    private EditText oldPasswordField;
    private EditText newPasswordField;
    private Button saveButton;

    private TextView emailText;

    /**
     * Weak reference to the hosting MainActivity, package-visible so the listener, task and
     * callback classes can reach the activity without keeping it alive; null until onAttach runs.
     */
    WeakReference activityRef;

    public AccountSettingsFragment()
    {
    }

    @Override
    public void onAttach(Activity mainActivity)
    {
        super.onAttach(mainActivity);

        activityRef = new WeakReference(mainActivity);
    }

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		AppLog.logMessage("SettingsAccountFragment - onCreate");
		AppLog.logMessage("SettingsAccountFragment - onCreate, savedInstanceState: " + savedInstanceState);

		super.onCreate(savedInstanceState);

        if(activityRef != null)
        {
            MainActivity mainActivity = (MainActivity)activityRef.get();

            if(mainActivity != null)
            {
                MiriLixApplication application = (MiriLixApplication)mainActivity.getApplication();

                tracker = application.getTracker();
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Stays null, meaning the fragment has no view, when the activity is not reachable;
        // otherwise it becomes the inflated layout.
        View result = null;

        if(activityRef == null)
        {
            result = null;
        }
        else
        {
            MainActivity mainActivity = (MainActivity)activityRef.get();

            if(mainActivity == null)
            {
                result = null;
            }
            else
            {
                AppLog.logMessage("SettingsAccountFragment - onCreateView");
                AppLog.logMessage("SettingsAccountFragment - onCreateView, savedInstanceState: " + savedInstanceState);

                // The layout must be inflated into view before bindViews, which looks up every
                // widget in it.
                view = inflater.inflate(R.layout.fragment_settings_account, container, false);
                bindViews();
                ensureActivity();

                result = view;
            }
        }

        return result;
    }

	@Override
    public void onResume()
    {
        super.onResume();

        if(activityRef != null)
        {
            MainActivity mainActivity = (MainActivity)activityRef.get();

            if(mainActivity != null)
            {
                AppLog.logMessage("SettingsAccountFragment - onResume");
                // The screen name is set before sending, so the screen view hit is reported under
                // "Settings - Account".
                tracker.setScreenName("Settings - Account");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

	@Override
    public void onPause()
    {
		super.onPause();

        if(activityRef != null)
        {
            MainActivity mainActivity = (MainActivity)activityRef.get();

            if(mainActivity != null)
            {

            }
        }
	}
	
	/**
	 * Wires the logout and save buttons to their listeners and loads the saved user from
	 * preferences to format its name into the email string resource. It also stores the password
	 * fields that savePassword later reads.
	 */
	private void bindViews()
    {
        if(activityRef != null)
        {
            MainActivity mainActivity = (MainActivity)activityRef.get();

            if(mainActivity != null)
            {
                logoutButton = (ImageButton)view.findViewById(R.id.imageButtonLogout);
                logoutButton.setOnClickListener(new AccountLogoutClickListener(this));

                Competitor competitor = mainActivity.preferences.loadUser(mainActivity);

                emailText = (TextView)view.findViewById(R.id.textViewEmail);
                emailText.setText(mainActivity.getString(R.string.fragment_settings_account_email, new Object[]
                {
                    competitor.name
                }));

                oldPasswordField = (EditText)view.findViewById(R.id.editTextOldPassword);
                newPasswordField = (EditText)view.findViewById(R.id.editTextNewPassword);
                saveButton = (Button)view.findViewById(R.id.buttonSavePassword);
                // The save listener gets the activity directly for hiding the keyboard, while
                // savePassword re-resolves it through activityRef.
                saveButton.setOnClickListener(new SavePasswordClickListener(this, mainActivity));
            }
        }
	}
	
	private void ensureActivity()
    {
        if(activityRef != null)
        {
            MainActivity mainActivity = (MainActivity)activityRef.get();

            if(mainActivity != null)
            {

            }
        }
	}

    /**
     * Validates the form and starts a password change, stopping at the first failed check with a
     * single message. No network gives the no-internet toast; after that, an empty old password
     * and then an empty new password each give their own long toast. Only when all checks pass is
     * a progress dialog shown and the background change started; SavePasswordCallback later
     * dismisses the dialog through SavePasswordDismissTask.
     */
    final void savePassword()
    {
        if(activityRef != null)
        {
            MainActivity mainActivity = (MainActivity)activityRef.get();

            if(mainActivity != null)
            {
                if(!DeviceInfo.isNetworkAvailable(mainActivity))
                {
                    Dialogs.showNoInternetToast(mainActivity);
                }
                else
                {
                    String oldPassword = String.valueOf(oldPasswordField.getText());

                    if(oldPassword != null)
                    {
                        // Surrounding whitespace is removed before the check, so "  abc " is sent
                        // as "abc" and a field of only spaces counts as empty.
                        oldPassword = oldPassword.trim();
                    }

                    if(TextUtils.isEmpty(oldPassword))
                    {
                        Toast.makeText(mainActivity, mainActivity.getString(R.string.fragment_settings_save_password_old_password_required), Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        String newPassword = String.valueOf(newPasswordField.getText());

                        if(newPassword != null)
                        {
                            newPassword = newPassword.trim();
                        }

                        if(TextUtils.isEmpty(newPassword))
                        {
                            Toast.makeText(mainActivity, mainActivity.getString(R.string.fragment_settings_save_password_new_password_required), Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            AppLog.logMessage("SettingsAccountFragment - savePassword, data ready to save!");

                            Dialogs.showProgressDialog(mainActivity, mainActivity.getString(R.string.fragment_settings_save_password_progressdialog_title), mainActivity.getString(R.string.fragment_settings_save_password_progressdialog_content), false);
                            // Both passwords are passed trimmed. The callback gets this fragment,
                            // so it can re-check activityRef, and the activity, which it uses for
                            // its error toast.
                            BackgroundTasks.startPasswordChange(mainActivity, oldPassword, newPassword, new SavePasswordCallback(this, mainActivity));
                        }
                    }
                }
            }
        }
    }
}
