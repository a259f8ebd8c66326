/*
 * Shows and manages the members of one group: it reads the group id from the fragment arguments,
 * loads that group from the local database and requests its users page by page through a
 * background task. The search text and a sort order kept in preferences go into every request, and
 * the three toggle buttons change that order and restart from offset zero. Replies reach
 * UsersResponseCallback, which calls showUsers, and ShowUsersRunnable builds or updates the
 * adapter on the UI thread. Most steps reach the activity through a weak reference and quietly
 * stop if it is gone.
 */
package com.mirilix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mirilix.adapter.SettingsMyGroupsManageUsersListAdapter;
import com.mirilix.app.MiriLixApplication;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.Event;
import com.mirilix.model.MatchScore;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;
import com.mirilix.ui.DeviceInfo;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings -> my groups: manages the users of one group.
 */
public class ManageUsersFragment extends Fragment {

	private View rootView;
	/**
	 * Set in onAttach; the listener and callback classes in this package read it and stop when it
	 * is null or cleared.
	 */
	WeakReference<Activity> activityRef;
	ListView listView;
	/**
	 * Raw GROUP_ID argument; loadGroup parses it as an int and the delete dialog receives it
	 * unchanged.
	 */
	String groupId;
	
	/**
	 * Stays null until loadGroup finds a matching row in the database.
	 */
	private MatchScore group;
	private EditText searchEditText;
	private ImageButton searchButton;
	private ToggleButton alphabetToggle;
	private ToggleButton newToggle;
	private ToggleButton pointToggle;
	
	/**
	 * Receives every users request; created in initViews, so loadMoreItem must not run before it.
	 */
	private StringCallback usersCallback;

	/**
	 * Offset of the latest request: zero makes the response replace the list, a larger value makes
	 * it append to the adapter's current items.
	 */
	int loadOffset = 0;
 
	SettingsMyGroupsManageUsersListAdapter adapter;
	private Tracker tracker;

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);        
        activityRef = new WeakReference<Activity>(activity);
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.logMessage("SettingsMyGroupsManageUsersFragment - onCreate");
		AppLog.logMessage("SettingsMyGroupsManageUsersFragment - onCreate, savedInstanceState: " + savedInstanceState);
		
		super.onCreate(savedInstanceState);
		
		if (activityRef != null) {
        	MainActivity mainActivity = (MainActivity)activityRef.get();
        	if (mainActivity != null) {
        		// The tracker comes from the application object and is used by onResume to report
        		// the screen view.
        		tracker = ((MiriLixApplication) mainActivity.getApplication()).getTracker();
        	}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.logMessage("SettingsMyGroupsManageUsersFragment - onCreateView");
		AppLog.logMessage("SettingsMyGroupsManageUsersFragment - onCreateView, savedInstanceState: " + savedInstanceState);
		
		rootView = inflater.inflate(R.layout.fragment_settings_my_groups_manage_users, container, false);
		// The fragment must be created with a GROUP_ID argument; getArguments is dereferenced
		// directly.
		groupId = this.getArguments().getString("GROUP_ID");
		
		// When the group cannot be loaded no view is returned; loadGroup has already popped the
		// fragment if the activity exists.
		if (!loadGroup()) {
			return null;
		}
            
        initViews();
  
        // The first page starts at offset zero; this must follow initViews because loadMoreItem
        // reads searchEditText and usersCallback.
        loadMoreItem(0);
        
		checkActivity();
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (activityRef != null) {
			MainActivity mainActivity = (MainActivity)activityRef.get();
			if (mainActivity != null) {
				AppLog.logMessage("SettingsMyGroupsManageUsersFragment - onResume");
	        	
				tracker.setScreenName("Settings - Manage my group users");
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
		if (activityRef != null) {
			MainActivity mainActivity = (MainActivity)activityRef.get();
			if (mainActivity != null) {
				TextView textViewTitle = (TextView) rootView.findViewById(R.id.textViewTitle);
				textViewTitle.setText(mainActivity.getString(R.string.fragment_manage_users_title, group.name));
				
				searchEditText = (EditText) rootView.findViewById(R.id.editTextSearch);
				
				searchButton = (ImageButton) rootView.findViewById(R.id.imageButtonSearch);
				searchButton.setOnClickListener(new SearchClickListener2(this, mainActivity));
				
				// Checks the toggle matching the saved order; a stored value other than the three
				// names leaves all of them unchecked.
				String orderBy = getOrderBy();

				alphabetToggle = (ToggleButton) rootView.findViewById(R.id.toggleButtonAlphabet);
				if (orderBy.equals("alphabet")) {
					alphabetToggle.setChecked(true);
				}
				
				alphabetToggle.setOnClickListener(new AlphabetOrderListener(this));
				
				newToggle = (ToggleButton) rootView.findViewById(R.id.toggleButtonNew);
				if (orderBy.equals("new")) {
					newToggle.setChecked(true);
				}
				newToggle.setOnClickListener(new NewOrderListener(this));
				
				pointToggle = (ToggleButton) rootView.findViewById(R.id.toggleButtonPoint);
				if (orderBy.equals("point")) {
					pointToggle.setChecked(true);
				}
				pointToggle.setOnClickListener(new PointOrderListener(this));
				
				listView = (ListView) rootView.findViewById(R.id.listViewSettingsMyGroupsManagerUsers);
				
				listView.setOnItemClickListener(new UserItemClickListener(this));
				
				usersCallback = new UsersResponseCallback(this);
			}
		}
	}
	
	private void checkActivity() {
		if (activityRef != null) {
			MainActivity mainActivity = (MainActivity)activityRef.get();
			if (mainActivity != null) {

			}
		}
	}

	/**
	 * Stores limitFrom in loadOffset before the request starts, so the response callback knows
	 * whether to replace or append. Without a network it only shows the activity's need-network
	 * indicator and leaves loadOffset unchanged. Example: scrolling after 20 loaded rows calls
	 * loadMoreItem(20), sets loadOffset to 20 and asks for users from 20 onward with the current
	 * search text and order.
	 */
	void loadMoreItem(final int limitFrom) {
		AppLog.logMessage("SettingsMyGroupsManageUsersFragment - loadMoreItem, limitFrom: " + limitFrom);
		
		if (activityRef != null) {
			MainActivity mainActivity = (MainActivity)activityRef.get();
			if (mainActivity != null) {
				if (DeviceInfo.isNetworkAvailable(mainActivity)) {
					loadOffset = limitFrom;
					
					String like = String.valueOf(searchEditText.getText());
					String orderBy = getOrderBy();
					
					BackgroundTasks.startMyGroupUsers(mainActivity, group.id, like, orderBy, limitFrom, usersCallback);
				} else {
					mainActivity.setNeedNetworkVisible(true);
				}
			}
		}
	}
	
	/**
	 * Reads the MANAGE_USERS_ORDER_BY preference and falls back to new when there is no activity
	 * or no stored value.
	 */
	private String getOrderBy() {
		String orderBy = "new";

		if (activityRef == null) {

		} else {
			MainActivity mainActivity = (MainActivity)activityRef.get();
			if (mainActivity == null) {

			} else {
				orderBy = mainActivity.preferences.getString("MANAGE_USERS_ORDER_BY", "new");
			}
		}
		
		return orderBy;
	}

	/**
	 * All three toggles are unchecked first and only the one matching order is checked, so
	 * clicking an already checked toggle, which flips it off, leaves it checked again. The order
	 * is saved before the reload so loadMoreItem's getOrderBy sends the new value.
	 */
	void applyOrder(String order) {
		if (activityRef != null) {
			MainActivity mainActivity = (MainActivity)activityRef.get();
			if (mainActivity != null) {
				alphabetToggle.setChecked(false);
				newToggle.setChecked(false);
				pointToggle.setChecked(false);

				if (order.equals("alphabet")) {
					alphabetToggle.setChecked(true);
				} else if (order.equals("new")) {
					newToggle.setChecked(true);
				} else if (order.equals("point")) {
					pointToggle.setChecked(true);
				}
	
				mainActivity.preferences.putString("MANAGE_USERS_ORDER_BY", order);
	
				loadMoreItem(0);
			}
		}
	}
	
	/**
	 * Returns true only when the group was found. Integer.parseInt throws NumberFormatException
	 * when groupId is null or not numeric; when several rows match, the first is used.
	 */
	private boolean loadGroup() {
		if (activityRef == null) {
			return false;
		} else {
			MainActivity mainActivity = (MainActivity)activityRef.get();
			if (mainActivity == null) {
				return false;
			}
		
			MatchScore findGroup = new MatchScore();
			findGroup.id = Integer.parseInt(groupId);

			List<MatchScore> groups = mainActivity.databaseHelper.selectGroups(findGroup, "", "");
			if (groups.size() > 0) {
				group = groups.get(0);
			}
			
			if (group == null) {
				mainActivity.popFragment();
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Posts the page to the UI thread because the response callback may run on another thread;
	 * offset tells ShowUsersRunnable whether to rebuild or update the list.
	 */
	public void showUsers(final ArrayList<Event> users, final int offset) {
		if (activityRef != null) {	
			final MainActivity mainActivity = (MainActivity)activityRef.get();
			if (mainActivity != null) {
				mainActivity.runOnUiThread(new ShowUsersRunnable(this, offset, mainActivity, users));
			}
		}
	}

}
