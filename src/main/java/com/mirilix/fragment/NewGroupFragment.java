/*
 * Form for creating a group, with name and description fields and save and cancel buttons. Save
 * calls saveNewGroup, which checks the network, requires both trimmed fields to be non-empty,
 * shows a progress dialog and hands the group to a background task. The NewGroupResponseCallback
 * made in initViews handles the reply: it starts a groups sync, hides the dialog and shows the
 * outcome. Cancel pops the fragment, and the activity is always reached through a weak reference.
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
import android.widget.Toast;

import com.mirilix.app.MiriLixApplication;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.MatchScore;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;
import com.mirilix.ui.DeviceInfo;
import com.mirilix.ui.Dialogs;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;

/**
 * My groups -> create a new group.
 */
public class NewGroupFragment extends Fragment{

	private View rootView;
	/**
	 * Set in onAttach and read by the listener and callback classes, which do nothing once it is
	 * cleared.
	 */
	WeakReference<Activity> activityRef;
	
	private EditText nameEditText;
	private EditText descriptionEditText;
	private Button saveButton;
	private Button cancelButton;
	
	/**
	 * One response callback, created in initViews and passed to every save request.
	 */
	private StringCallback saveListener;

	private Tracker tracker;

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);        
        activityRef = new WeakReference<Activity>(activity);
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.logMessage("SettingsMyGroupsNewGroupFragment - onCreate");
		AppLog.logMessage("SettingsMyGroupsNewGroupFragment - onCreate, savedInstanceState: " + savedInstanceState);
		
		super.onCreate(savedInstanceState);
		
		if (activityRef != null) {
        	MainActivity mainActivity = (MainActivity)activityRef.get();
        	if (mainActivity != null) {
        		// The tracker is taken from the application object and used in onResume to report
        		// the screen view.
        		tracker = ((MiriLixApplication) mainActivity.getApplication()).getTracker();
        	}
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.logMessage("SettingsMyGroupsNewGroupFragment - onCreateView");
		AppLog.logMessage("SettingsMyGroupsNewGroupFragment - onCreateView, savedInstanceState: " + savedInstanceState);
		
		rootView = inflater.inflate(R.layout.fragment_settings_my_groups_new_group, container, false);
            
        // Must run before any save click, since saveNewGroup reads the edit texts and saveListener
        // that initViews assigns.
        initViews();
        
        checkActivity();
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (activityRef != null) {
			MainActivity mainActivity = (MainActivity)activityRef.get();
			if (mainActivity != null) {
				AppLog.logMessage("SettingsMyGroupsNewGroupFragment - onResume");
				
				tracker.setScreenName("Settings - Create new group");
				tracker.send(new HitBuilders.ScreenViewBuilder().build());
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if (activityRef != null) {
			MainActivity mainActivity = (MainActivity)activityRef.get();
			if (mainActivity != null) {

			}
		}
	}
	
	private void initViews() {		
		nameEditText = (EditText) rootView.findViewById(R.id.editTextName);
		descriptionEditText = (EditText) rootView.findViewById(R.id.editTextDescription);

		saveButton = (Button) rootView.findViewById(R.id.buttonSave);
		saveButton.setOnClickListener(new SaveClickListener(this));
		
		cancelButton = (Button) rootView.findViewById(R.id.buttonCancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		saveListener = new NewGroupResponseCallback(this);
	}
	
	/**
	 * Only logs a message when the activity reference has been cleared; it changes no state either
	 * way.
	 */
	private void checkActivity() {
		if (activityRef != null) {
			MainActivity mainActivity = (MainActivity)activityRef.get();
			if (mainActivity == null) {
				AppLog.logMessage("mainActivity is null, stop the method (SettingsMyGroupsNewGroupFragment - initFragment)");
				return;
			}
		}
	}
	
	/**
	 * Checks run in order network, name, description, and the first failure shows its own toast
	 * and sends nothing. Example: a name of three spaces trims to empty, so only the name-required
	 * toast appears and the description is not checked.
	 */
	final void saveNewGroup() {		
		if (activityRef != null) {	
			final MainActivity mainActivity = (MainActivity)activityRef.get();
			if (mainActivity != null) {
				if (DeviceInfo.isNetworkAvailable(mainActivity)) {
					String name = String.valueOf(nameEditText.getText());
					if (name != null) {
						name = name.trim();
					}
					if (TextUtils.isEmpty(name)) {
						Toast.makeText(mainActivity, mainActivity.getString(R.string.save_group_name_required), Toast.LENGTH_LONG).show();
					} else {			
						String description = String.valueOf(descriptionEditText.getText());
						if (description != null) {
							description = description.trim();
						}

						if (TextUtils.isEmpty(description)) {
							Toast.makeText(mainActivity, mainActivity.getString(R.string.save_group_description_required), Toast.LENGTH_LONG).show();
						} else {
							AppLog.logMessage("SettingsMyGroupsNewGroupFragment - saveNewGroup, data ready to save!");
							
							String title = mainActivity.getString(R.string.save_group_progressdialog_title);
							String content = mainActivity.getString(R.string.save_group_progressdialog_content);
							// The dialog stays up until the response callback posts
							// HideProgressRunnable.
							Dialogs.showProgressDialog(mainActivity, title, content, false);
							
							// Only name and description are set on the group sent to the
							// background task.
							MatchScore group = new MatchScore();
							group.name = name;
							group.description = description;

							BackgroundTasks.startGroupAction(mainActivity, group, saveListener);
						}
					}
				} else {
					// Without a network only a toast is shown and nothing is sent.
					Dialogs.showNoInternetToast(mainActivity);
				}
			}
		}
	}

}
