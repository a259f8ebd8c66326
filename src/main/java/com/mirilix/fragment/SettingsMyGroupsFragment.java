/*
 * Shows the user's groups in a swipe-to-refresh list. onCreateView binds the views and starts a
 * forced load. AsyncGetSettingsMyGroups reports back through showGroups, which fills or updates
 * the adapter and may then start a database refresh with AsyncSettingsMyGroupsRefreshDatabase. The
 * two task fields and refreshPending ensure a new task starts only when the previous one reports
 * it is not running. A load requested during a running one is replayed once that load is shown.
 * Row taps, the add button and the pull gesture are handled by small listener classes in this
 * package.
 */
package com.mirilix.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirilix.adapter.SettingsMyGroupsListAdapter;
import com.mirilix.app.MiriLixApplication;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.tasks.AsyncGetSettingsMyGroups;
import com.mirilix.tasks.AsyncSettingsMyGroupsRefreshDatabase;
import com.mirilix.ui.AppLog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SettingsMyGroupsFragment extends Fragment {

	/**
	 * Set in onAttach. Readers cast get() to MainActivity and check both the reference and its
	 * target for null.
	 */
	WeakReference activityRef;
	/**
	 * Read by GroupItemClickListener to map a tapped position to a group through the adapter.
	 */
	ListView groupsListView;
	private View rootView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private FloatingActionButton addGroupButton;
	/**
	 * Most recent load task. loadGroups checks it so a second load is not started while this one
	 * runs.
	 */
	private AsyncGetSettingsMyGroups groupsLoadTask;
	/**
	 * Most recent refresh task. refreshDatabase starts another only when this is null or no longer
	 * running.
	 */
	private AsyncSettingsMyGroupsRefreshDatabase refreshTask;
	/**
	 * Created on the first showGroups call and reused afterwards through setItems.
	 */
	private SettingsMyGroupsListAdapter adapter;
	/**
	 * Set when a load is requested while one is running. showGroups then starts one more forced
	 * load instead of a refresh.
	 */
	private boolean refreshPending;
	private Tracker tracker;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		activityRef = new WeakReference<>(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		AppLog.logMessage("SettingsMyGroupsFragment - onCreate");
		AppLog.logMessage(
				"SettingsMyGroupsFragment - onCreate, savedInstanceState: " + savedInstanceState);

		super.onCreate(savedInstanceState);

		if (activityRef != null) {
			MainActivity mainActivity = (MainActivity) activityRef.get();

			if (mainActivity != null) {
				// Obtain the access to analytics
				MiriLixApplication application =
						(MiriLixApplication) mainActivity.getApplication();
				tracker = application.getTracker();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		AppLog.logMessage("SettingsMyGroupsFragment - onCreateView");
		AppLog.logMessage(
				"SettingsMyGroupsFragment - onCreateView, savedInstanceState: " + savedInstanceState);

		rootView =
				inflater.inflate(R.layout.fragment_settings_my_groups, container, false);

		bindViews();
		// The views must be bound first, because the load started here reports back to showGroups,
		// which uses the list and the refresh layout.
		initFragment();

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

		AppLog.logMessage("SettingsMyGroupsFragment - onResume");

		// Set screen name.
		tracker.setScreenName("Settings - My groups");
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

	private void bindViews() {

		// grab a reference to the UI elements
		// and configure the listeners/handlers
		groupsListView =
				(ListView) rootView.findViewById(R.id.listViewSettingsMyGroups);
		groupsListView.setOnItemClickListener(new GroupItemClickListener(this));
		swipeRefreshLayout =
				(SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayoutMyGroupsList);

		// set refresh action
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light);

		// Set the listener to be notified when a refresh is triggered via the swipe
		// gesture (pull down)
		swipeRefreshLayout.setOnRefreshListener(new GroupsRefreshListener(this));
		addGroupButton =
				(FloatingActionButton) rootView.findViewById(R.id.fabNewGroup);
		addGroupButton.setOnClickListener(new NewGroupClickListener(this));
	}

	private void initFragment() {

		// verify if main activity is associated
		if (activityRef == null) {
			return;
		}

		MainActivity mainActivity = (MainActivity) activityRef.get();
		if (mainActivity == null) {
			AppLog.logMessage("mainActivity is null, stop the method (SettingsMyGroupsFragment - " +
					"initFragment)");

			return;
		}

		// The first load of the screen always passes forceRefresh true.
		loadGroups(true);
	}

	/**
	 * If the previous load task is still running, only refreshPending is set. For example, two
	 * quick calls give one running task plus one replay from showGroups. Otherwise a new task is
	 * given this fragment and the flag, then run on AsyncTask's thread-pool executor rather than
	 * the default serial one.
	 */
	public void loadGroups(boolean forceRefresh) {

		// verify if main activity is associated
		if (activityRef == null) {
			return;
		}

		MainActivity mainActivity = (MainActivity) activityRef.get();
		if (mainActivity == null) {
			return;
		}

		// verify if the groups load task is currently running
		if (groupsLoadTask != null && groupsLoadTask.isRunning()) {
			refreshPending = true;

		} else {
			refreshPending = false;
			groupsLoadTask = new AsyncGetSettingsMyGroups(mainActivity);
			// The task needs this fragment to deliver its result to showGroups.
			groupsLoadTask.fragment = this;
			groupsLoadTask.forceRefresh = forceRefresh;
			groupsLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Receives a loaded list, where refresh asks for a follow-up database refresh. It stops the
	 * swipe spinner, then creates the adapter or replaces its items. Finally it either replays a
	 * pending load or starts the refresh. A pending load wins, so refresh is not acted on in that
	 * case.
	 */
	public void showGroups(ArrayList groups, boolean refresh) {

		// verify if main activity is associated
		if (activityRef == null) {
			return;
		}

		MainActivity mainActivity = (MainActivity) activityRef.get();
		if (mainActivity == null) {
			return;
		}

		// hide progress indicator
		swipeRefreshLayout.setRefreshing(false);

		// bind groups data to UI
		if (groupsListView.getAdapter() == null) {
			// First call: the adapter is created and kept in the field, so later calls take the
			// else branch and reuse it.
			AppLog.logMessage("adapter is null");

			adapter = new SettingsMyGroupsListAdapter(mainActivity, groups);
			// sets adapter presenter, in order to use this class
			// instance from adapter level
			adapter.presenter = this;
			groupsListView.setAdapter(adapter);
		} else {
			AppLog.logMessage("adapter is NOT null");

			// Later calls only swap the items of the adapter created on the first call.
			adapter.setItems(groups);
		}

		// Any number of requests made during one running load collapse into this single replay,
		// because loadGroups clears the flag when it starts the task.
		if (refreshPending) {
			// a load was requested while the task was running

			loadGroups(true);

		} else if (refresh) {
			refreshDatabase();
		}
	}

	/**
	 * Reached from showGroups and from the pull gesture. It starts a refresh task bound to this
	 * fragment unless the previous one reports it is still running, so a second pull during a
	 * refresh is dropped, not queued.
	 */
	public void refreshDatabase() {

		// verify if main activity is associated
		if (activityRef == null) {
			return;
		}

		MainActivity mainActivity = (MainActivity) activityRef.get();
		if (mainActivity == null) {
			return;
		}

		AppLog.logMessage("SettingsRightsFragment - refreshDatabase");

		// start a refresh unless one is already running
		if (refreshTask == null || !refreshTask.isRunning()) {
			refreshTask = new AsyncSettingsMyGroupsRefreshDatabase(mainActivity, this);
			refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
