/*
 * Shows upcoming matches in a swipe-to-refresh list. When the view is created it wires the item,
 * refresh and result-tip listeners, starts GCM registration on the activity, and runs a forced
 * load through AsyncGetNextMatches. setListData receives the loaded rows. Loads are serialized: a
 * request made while a load is running sets pendingReload, and the next setListData call starts
 * it. Otherwise a forced delivery is followed by a database refresh through
 * AsyncNextMatchesRefreshDatabase. The list's scroll state is kept on the activity between pauses
 * and data deliveries.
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

import com.mirilix.adapter.NextMatchesListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.tasks.AsyncGetNextMatches;
import com.mirilix.tasks.AsyncNextMatchesRefreshDatabase;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.Dialogs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NextMatchesFragment extends Fragment {
    /**
     * Most recent load task; isRunning on it decides whether a new load may start.
     */
    private AsyncGetNextMatches loadTask;
    /**
     * Weak, so the fragment does not keep a destroyed activity alive; every method here checks
     * both the reference and its target before using the activity.
     */
    WeakReference activityRef;
    private View rootView;
    ListView listView;

    /**
     * Set when loadMatches is called while a load is running; setListData then starts a forced
     * reload instead of a database refresh.
     */
    private boolean pendingReload;

    private SwipeRefreshLayout refreshLayout;

    private NextMatchesListAdapter matchAdapter;

    /**
     * Most recent database refresh; a new one is created only when this is null or finished.
     */
    private AsyncNextMatchesRefreshDatabase refreshTask;
    /**
     * Built once in initViews and given to the adapter that setListData creates, for the
     * result/tip area of each row.
     */
    private View.OnClickListener resultClickListener;

    @Override
    public void onAttach(Activity activity) {
        AppLog.logMessage("NextMatchesFragment - onAttach");
        super.onAttach(activity);
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.logMessage("NextMatchesFragment - onCreate");
        AppLog.logMessage("NextMatchesFragment - onCreate, savedInstanceState: " + savedInstanceState);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.logMessage("NextMatchesFragment - onCreateView");
        AppLog.logMessage("NextMatchesFragment - onCreateView, savedInstanceState: " + savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_next_matches, container, false);

        // The views must exist before initFragment, because the load it starts ends in
        // setListData, which uses listView and refreshLayout.
        initViews();

        initFragment();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {
                AppLog.logMessage("NextMatchesFragment - onResume");
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {
                // The scroll state is kept on the activity, so it outlives this fragment's view;
                // setListData restores it after each delivery.
                mainActivity.savedNextMatchesState = listView.onSaveInstanceState();
            }
        }
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listViewNextMatches);
        // Row taps open a match; the separate result/tip area has its own listener, created below.
        listView.setOnItemClickListener(new NextMatchesItemClickListener(this));

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayoutNextMatchesList);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new NextMatchesRefreshListener(this));

        resultClickListener = new ResultTipClickListener(this);
    }

    private void initFragment() {
        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity == null) {
                AppLog.logMessage("mainActivity is null, stop the method (SettingsFragment - initFragment)");
            } else {
                // GCM registration and a forced load (refresh = true) run every time the view is
                // created; unless a reload is pending, the load's delivery also triggers a
                // database refresh.
                mainActivity.startGcmRegistration();
                loadMatches(true);
            }
        }
    }

    // -----------------------------------------------------------------------------------
    // DATABASE METHODS
    // -----------------------------------------------------------------------------------

    public void loadMatches(boolean refresh) {
        // refresh is handed to the task as forceRefresh.
        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {

                // Only one load runs at a time. Calls made during a load only record pendingReload
                // and return, so several calls collapse into one later forced reload.
                if (loadTask != null && loadTask.isRunning()) {
                    pendingReload = true;
                    return;
                } else {
                    pendingReload = false;
                }

                // The thread-pool executor lets this task run alongside other AsyncTasks instead
                // of queueing behind them on the default serial executor.
                loadTask = new AsyncGetNextMatches(mainActivity);
                loadTask.fragment = this;
                loadTask.forceRefresh = refresh;
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Takes the loaded rows; refresh decides whether a database refresh follows when no reload is
     * pending.
     */
    public void setListData(ArrayList list, boolean refresh) {
        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {
                // The delivery ends any load in progress, so the progress dialog and the swipe
                // spinner are closed first.
                Dialogs.dismissProgressDialog();
                refreshLayout.setRefreshing(false);

                // The first delivery creates the adapter. Later deliveries replace the items of
                // the stored matchAdapter.
                if (listView.getAdapter() == null) {
                    AppLog.logMessage("adapter is null");
                    matchAdapter = new NextMatchesListAdapter(mainActivity, list, resultClickListener);
                    matchAdapter.presenter = this;
                    listView.setAdapter(matchAdapter);
                } else {
                    AppLog.logMessage("adapter is NOT null");
                    matchAdapter.setItems(list);
                }

                // A failed restore is only logged; the list then keeps its current position.
                try {
                    if (mainActivity.savedNextMatchesState != null) {
                        listView.onRestoreInstanceState(mainActivity.savedNextMatchesState);
                    }
                } catch (Exception e) {
                    AppLog.logMessage("NextMatchesFragment - setListData, Exception:");
                    AppLog.logException(e);
                }


                // pendingReload takes priority: a load requested during the previous one starts
                // now as a forced load, and its own delivery then decides about refreshing.
                if (pendingReload) {
                    loadMatches(true);
                } else if (refresh) {
                    refreshDatabase();
                }
            }
        }
    }


    /**
     * Called after forced deliveries, from swipe-to-refresh and from the tip dialog callback. A
     * call made while a refresh is running is dropped, not queued.
     */
    public void refreshDatabase() {
        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {
                AppLog.logMessage("SettingsRightsFragment - refreshDatabase");

                if (refreshTask == null || !refreshTask.isRunning()) {
                    refreshTask = new AsyncNextMatchesRefreshDatabase(mainActivity, this);
                    refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }
}
