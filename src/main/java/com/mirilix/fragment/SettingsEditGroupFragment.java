/*
 * Edits one group stored in the local database. onCreateView reads the GROUP_ID argument, loads
 * the matching MatchScore, binds the form and fills it. Saving validates the name and description,
 * shows a progress dialog, and hands a new MatchScore with the edited fields to a background
 * action whose reply GroupSaveResponseListener handles. The package-private fields activityRef,
 * group, groupId and deleteActionListener are read directly by the listener classes in this
 * package. Each method goes through the weak activity reference and stops if it is unset or
 * cleared, so callbacks arriving after the activity is gone do nothing.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mirilix.app.MiriLixApplication;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.callback.CompletionCallback;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.MatchScore;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;
import com.mirilix.ui.Dialogs;
import com.mirilix.ui.DeviceInfo;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;
import java.util.List;

public class SettingsEditGroupFragment extends Fragment {

	/**
	 * Raw-typed weak reference set in onAttach. Every reader casts get() to MainActivity and must
	 * check both the reference and its target for null.
	 */
	WeakReference activityRef;
	/**
	 * GROUP_ID argument kept as a string. loadGroup parses it with Integer.parseInt, so a
	 * non-numeric value throws NumberFormatException.
	 */
	String groupId;
	/**
	 * Stays null until loadGroup finds a row. The views are only bound after that succeeds, so
	 * their listeners can read it.
	 */
	MatchScore group;
	private ImageButton deleteButton;
	/**
	 * Created in bindViews and passed to the delete confirmation dialog by
	 * DeleteGroupClickListener.
	 */
	CompletionCallback deleteActionListener;
	private EditText nameEditText;
	private EditText descriptionEditText;
	private Button usersButton;
	private Button saveButton;
	private Button cancelButton;
	private CheckBox subscribeCheckBox;
	/**
	 * GroupSaveResponseListener created in bindViews and given to each background save.
	 */
	private StringCallback saveResponseListener;
	private View rootView;
	/**
	 * Fetched in onCreate only when the activity is reachable, and used in onResume to record the
	 * screen view.
	 */
	private Tracker tracker;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		// A weak reference does not keep the activity from being collected, so later code treats
		// get() returning null as the activity being gone.
		activityRef = new WeakReference<>(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		AppLog.logMessage("SettingsMyGroupsEditGroupFragment - onCreate");
		AppLog.logMessage(
				"SettingsMyGroupsEditGroupFragment - onCreate, savedInstanceState: " + savedInstanceState);

		super.onCreate(savedInstanceState);

		if (activityRef != null) {
			MainActivity mainActivity = (MainActivity) activityRef.get();

			if (mainActivity != null) {
				// Obtain the access to Google Analytics
				MiriLixApplication application =
						(MiriLixApplication) mainActivity.getApplication();
				tracker = application.getTracker();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (activityRef == null) {
			return null;
		}

		MainActivity mainActivity = (MainActivity) activityRef.get();
		if (mainActivity == null) {
			return null;
		}

		AppLog.logMessage("SettingsMyGroupsEditGroupFragment - onCreateView");
		AppLog.logMessage(
				"SettingsMyGroupsEditGroupFragment - onCreateView, savedInstanceState: " + savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_settings_my_groups_edit_group, container, false);
		// The two callers shown store GROUP_ID as String.valueOf of an int id, so it parses back
		// cleanly.
		groupId = getArguments().getString("GROUP_ID");

		// When no row matches, loadGroup has already popped this fragment. No view is returned,
		// and bindViews never runs.
		if (!loadGroup()) {
			return null;
		}

		// bindViews must come first, because populateFields writes into the views it assigns.
		bindViews();
		populateFields();

		verifyActivity();

		return rootView;
	}

	@Override
	public void onResume() {

		super.onResume();

		if (activityRef == null) {
			return;
		}

		MainActivity mainActivity = (MainActivity) activityRef.get();
		if (mainActivity == null) {
			return;
		}

		AppLog.logMessage("SettingsMyGroupsEditGroupFragment - onResume");

		// Set screen name.
		tracker.setScreenName("Settings - Edit my group");
		// Send a screen view.
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onPause() {

		super.onPause();

		if (activityRef == null) {
			return;
		}

		MainActivity mainActivity = (MainActivity) activityRef.get();
		if (mainActivity == null) {
			return;
		}
	}

	/**
	 * Looks up each form view in rootView and attaches the click listeners. It also creates the
	 * save and delete callbacks, so saveGroup and the delete dialog are only reachable after it
	 * runs.
	 */
	private void bindViews() {

		nameEditText = (EditText) rootView.findViewById(R.id.editTextName);
		deleteButton = (ImageButton) rootView.findViewById(R.id.imageButtonDelete);
		deleteButton.setOnClickListener(new DeleteGroupClickListener(this));
		descriptionEditText = (EditText) rootView.findViewById(R.id.editTextDescription);
		subscribeCheckBox = (CheckBox) rootView.findViewById(R.id.checkBoxSubscribeEnabled);
		usersButton = (Button) rootView.findViewById(R.id.buttonUsers);
		usersButton.setOnClickListener(new UsersClickListener(this));
		saveButton = (Button) rootView.findViewById(R.id.buttonSave);
		saveButton.setOnClickListener(new SaveGroupClickListener(this));
		cancelButton = (Button) rootView.findViewById(R.id.buttonCancel);
		cancelButton.setOnClickListener(new CancelGroupClickListener(this));

		saveResponseListener = new GroupSaveResponseListener(this);
		deleteActionListener = new GroupActionListener(this);
	}

	private void verifyActivity() {

		// verify if main activity is associated
		if (activityRef == null) {
			return;
		}

		MainActivity mainActivity = (MainActivity) activityRef.get();
		if (mainActivity == null) {
			return;
		}
	}

	/**
	 * Builds a condition MatchScore whose only set field is the parsed id (GROUP_ID "7" gives id
	 * 7), queries the database helper with two empty strings, and keeps the first match. It
	 * returns false and pops the fragment when no group is held. GroupSavedRunnable calls it again
	 * after a successful save to pick up the stored changes.
	 */
	final boolean loadGroup() {

		if (activityRef == null) {
			return false;
		}

		MainActivity mainActivity = (MainActivity) activityRef.get();
		if (mainActivity == null) {
			return false;
		}

		MatchScore condition = new MatchScore();
		condition.id = Integer.parseInt(groupId);

		List<? super MatchScore> groups =
				mainActivity.databaseHelper.selectGroups(condition, "", "");

		// Only the first match is used. An empty list leaves group as it was.
		if (groups.size() > 0) {
			group = (MatchScore) groups.get(0);
		}

        // group not found
        if (group == null) {
            mainActivity.popFragment();

			return false;
        }

		return true;
	}

	/**
	 * Copies the held group into the form. subscribeEnabled is an int, where 1 means checked and
	 * any other value means unchecked. userCount is formatted into the users button label.
	 */
	final void populateFields() {

		if (activityRef == null) {
			return;
		}

		MainActivity mainActivity = (MainActivity) activityRef.get();
		if (mainActivity == null) {
			return;
		}

		nameEditText.setText(group.name);
		descriptionEditText.setText(group.description);
		subscribeCheckBox.setChecked(group.subscribeEnabled == 1);
		// The user count is the value formatted into the manage-users label.
		usersButton.setText(mainActivity.getString(R.string.fragment_edit_group_manage_users, group.userCount));
	}

	/**
	 * Checks the network, then the name, then the description, returning after the first failing
	 * check with a toast or dialog. Only when all three pass does it show the progress dialog and
	 * start the background save.
	 */
	final void saveGroup() {

		if (activityRef == null) {
			return;
		}

		MainActivity mainActivity = (MainActivity) activityRef.get();
		if (mainActivity == null) {
			return;
		}

		// verify if network is available
		if (!DeviceInfo.isNetworkAvailable(mainActivity)) {
			Dialogs.showNoInternetToast(mainActivity);

			return;
		}

		// name is required field
		String name = String.valueOf(nameEditText.getText());
		if (name != null) {
			name = name.trim();
		}

		// Trimming first means a name of only spaces, such as "   ", becomes empty and is rejected
		// here. The description check below works the same way.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(mainActivity, mainActivity.getString(R.string.save_group_name_required), Toast.LENGTH_LONG).show();

			return;
		}

		String description = String.valueOf(descriptionEditText.getText());
		if (description != null) {
			description = description.trim();
		}

		if (TextUtils.isEmpty(description)) {
			Toast.makeText(mainActivity, mainActivity.getString(R.string.save_group_description_required), Toast.LENGTH_LONG).show();

			return;
		}

		AppLog.logMessage(
				"SettingsMyGroupsEditGroupFragment - saveGroup, data ready to save!");

		Dialogs.showProgressDialog(mainActivity,
				mainActivity.getString(R.string.save_group_progressdialog_title),
				mainActivity.getString(R.string.save_group_progressdialog_content), false);

		// Save group here
		MatchScore newGroup = new MatchScore();
		// Only id, name, description and subscribeEnabled are set on the new object. The id is
		// copied from the loaded group.
		newGroup.id = group.id;
		newGroup.name = name;
		newGroup.description = description;
		// The checkbox is mapped back to the int form that populateFields reads: checked gives 1,
		// unchecked gives 0.
		newGroup.subscribeEnabled = subscribeCheckBox.isChecked() ? 1 : 0;

		// The reply goes to saveResponseListener, which dismisses the progress dialog shown above
		// and picks a result toast.
		BackgroundTasks.startGroupAction(
				mainActivity,
				newGroup,
				saveResponseListener);
	}
}
