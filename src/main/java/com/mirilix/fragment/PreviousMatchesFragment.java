/*
 * Fragment showing a list of past matches, loaded by a background task and refreshed by swipe.
 * onCreateView inflates the layout, wires the list and swipe listeners, then starts the first
 * fetch; setListData takes a match list, fills or updates the adapter, restores the scroll state
 * kept on MainActivity and may chain another fetch or a database refresh. The activity is held
 * weakly and each entry point checks it before use.
 */
package com.mirilix.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilix.adapter.PreviousMatchesListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.tasks.AsyncGetPreviousMatches;
import com.mirilix.tasks.AsyncPreviousMatchesRefreshDatabase;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.Dialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PreviousMatchesFragment extends Fragment {

    /**
     * Weak link to the host activity set in onAttach; package-visible so the item click listener
     * can read it.
     */
    WeakReference activityRef;
    ListView listView;
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PreviousMatchesListAdapter adapter;
    private AsyncPreviousMatchesRefreshDatabase refreshTask;
    private AsyncGetPreviousMatches previousMatchesTask;
    private TextView noResultsView;
    /**
     * Set when a fetch is requested while one is still running; setListData then starts one forced
     * fetch so the request is not lost.
     */
    private boolean reloadPending;

    @Override
    public void onAttach(Activity activity) {
        AppLog.logMessage("PreviousMatchesFragment - onAttach");
        super.onAttach(activity);

        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.logMessage("PreviousMatchesFragment - onCreate");
        AppLog.logMessage("PreviousMatchesFragment - onCreate, savedInstanceState: " + savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.logMessage("PreviousMatchesFragment - onCreateView");
        AppLog.logMessage("PreviousMatchesFragment - onCreateView, savedInstanceState: " + savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_previous_matches, container, false);

        // initViews must run before initData, because the list update later uses listView,
        // swipeRefreshLayout and noResultsView.
        initViews();
        initData();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (activityRef == null || activityRef.get() == null) return;
        AppLog.logMessage("PreviousMatchesFragment - onResume");
    }

    @Override
    public void onPause() {
        super.onPause();

        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();

            if (mainActivity != null) {
                // The scroll state is kept on the activity so setListData can restore it after the
                // fragment's views are recreated.
                mainActivity.savedPreviousMatchesState = listView.onSaveInstanceState();
            }
        }
    }

    private void initViews() {
        noResultsView = (TextView) rootView.findViewById(R.id.textViewNoResults);
        listView = (ListView) rootView.findViewById(R.id.listViewPreviousMatches);
        listView.setOnItemClickListener(new PreviousMatchesItemClickListener(this));
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayoutPreviousMatchesList);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new PreviousMatchesRefreshListener(this));
    }

    private void initData() {
        if (activityRef != null) {
            if (activityRef.get() == null) {
                AppLog.logMessage("mainActivity is null, stop the method (SettingsFragment - initFragment)");
                return;
            }

            fetchMatches(false);
        }
    }

    public void fetchMatches(boolean forceRefresh) {
        if (activityRef == null || activityRef == null) return;

        MainActivity mainActivity = (MainActivity) activityRef.get();

        if (mainActivity != null) {
            // Only one fetch task runs at a time: overlapping requests just mark reloadPending and
            // collapse into a single follow-up fetch.
            if (previousMatchesTask != null && previousMatchesTask.isRunning()) {
                reloadPending = true;
                return;
            }

            reloadPending = false;

            previousMatchesTask = new AsyncGetPreviousMatches(mainActivity);
            previousMatchesTask.fragment = this;
            previousMatchesTask.forceRefresh = forceRefresh;
            // THREAD_POOL_EXECUTOR lets this task run alongside the refresh task instead of
            // queuing behind it on the default serial executor.
            previousMatchesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void setListData(ArrayList matches, boolean needRefresh) {
        if (activityRef == null) return;

        MainActivity mainActivity = (MainActivity) activityRef.get();

        if (mainActivity == null) return; // mainActivity is null

        Dialogs.dismissProgressDialog();

        swipeRefreshLayout.setRefreshing(false);
        // The first result creates the adapter with this fragment as presenter; later results
        // replace its items in place.
        if (listView.getAdapter() == null) {
            AppLog.logMessage("adapter is null");
            adapter = new PreviousMatchesListAdapter(mainActivity, matches);
            adapter.presenter = this;
            listView.setAdapter(adapter);
        } else {
            AppLog.logMessage("adapter is NOT null");
            adapter.setItems(matches);
        }

        try {
            // A failure while restoring the saved scroll state is logged rather than aborting the
            // rest of the update.
            if (mainActivity.savedPreviousMatchesState != null) {
                listView.onRestoreInstanceState(mainActivity.savedPreviousMatchesState);
            }
        } catch (Exception e) {
            AppLog.logMessage("NextMatchesFragment - setListData, Exception:");
            AppLog.logException(e);
        }

        // refresh if needed
        if (reloadPending) {
            // A pending reload wins: a forced fetch starts and the database refresh and
            // empty-state update are skipped for this result.
            fetchMatches(true);
            return;
        }

        // update database if needed
        if (needRefresh) {
            refreshData();
        }

        // has result?
        if (matches.size() == 0) {
            // The empty-state label is visible only when the match list has no entries.
            noResultsView.setVisibility(View.VISIBLE);
        } else {
            noResultsView.setVisibility(View.GONE);
        }
    }

    /**
     * refresh Previous Matches table
     */
    public void refreshData() {
        if (activityRef == null) return;

        MainActivity mainActivity = (MainActivity) activityRef.get();

        if (mainActivity != null) {
            AppLog.logMessage("SettingsRightsFragment - refreshDatabase");
            // A new refresh task starts only when none exists or the previous one has finished, so
            // repeated swipes while it runs are ignored.
            if (refreshTask == null || !refreshTask.isRunning()) {
                refreshTask = new AsyncPreviousMatchesRefreshDatabase(mainActivity, this);
                refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
