/*
 * Shows a settings list. onCreateView inflates the layout, binds the list and its item click
 * listener, then starts a forced settings load; AsyncGetSettings receives this fragment and
 * reports rows back through showSettings. loadSettings never starts a second task while the
 * current one reports running: it sets reloadPending instead, and the next showSettings call then
 * starts a new forced load rather than finishing. The hosting activity is reached through
 * activityRef, a weak reference set in onAttach.
 */
package com.mirilix.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirilix.adapter.SettingsListAdapter;
import com.mirilix.app.MiriLixApplication;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.tasks.AsyncGetSettings;
import com.mirilix.ui.AppLog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SettingsFragment extends Fragment	
{
	private View view;

    /**
     * Package-visible so SettingsItemClickListener2 can read the adapter behind a clicked row.
     */
    ListView listView;
    
    /**
     * Adapter created on the first showSettings call and then kept, so later results update it in
     * place.
     */
    private SettingsListAdapter adapter;
    private AsyncGetSettings loadTask;

    WeakReference activityRef;

    private Tracker tracker;

    /**
     * Set when loadSettings is called while a load is running; cleared when a load actually
     * starts.
     */
    private boolean reloadPending;
	
	public SettingsFragment()
	{
	}

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        activityRef = new WeakReference(activity);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		AppLog.logMessage("SettingsFragment - onCreate");
		AppLog.logMessage("SettingsFragment - onCreate, savedInstanceState: " + savedInstanceState);
		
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
		AppLog.logMessage("SettingsFragment - onCreateView");
		AppLog.logMessage("SettingsFragment - onCreateView, savedInstanceState: " + savedInstanceState);
		
        view = inflater.inflate(R.layout.fragment_settings, container, false);
    	          
        // bindListView must run before initFragment, because the load it starts reports to
        // showSettings, which uses listView.
        bindListView();       
        initFragment();
        
        return view;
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
                AppLog.logMessage("SettingsFragment - onResume");
                tracker.setScreenName("Settings");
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
	
	private void bindListView()
	{  	   		    
	    listView = (ListView)view.findViewById(R.id.listViewSettings);
	    listView.setOnItemClickListener(new SettingsItemClickListener2(this));
	}

	private void initFragment()
	{
		if(activityRef != null)
        {
            MainActivity mainActivity = (MainActivity)activityRef.get();

            if( mainActivity == null)
            {
                AppLog.logMessage("mainActivity is null, stop the method (SettingsFragment - initFragment)");
            }
            else
            {
                loadSettings(true);
            }
        }
	}
	
	/**
	 * Starts an AsyncGetSettings task unless one is still running, in which case it only records a
	 * pending reload. doForceRefresh is passed through as the task's forceRefresh.
	 */
	public void loadSettings(boolean doForceRefresh)
    {
        if(activityRef != null)
        {
            MainActivity mainActivity = (MainActivity)activityRef.get();

            if( mainActivity != null)
            {
                if (loadTask != null && loadTask.isRunning())
                {
                    reloadPending = true;
                }
                else
                {
                    reloadPending = false;

                    loadTask = new AsyncGetSettings(mainActivity);
                    loadTask.fragment = this;
                    loadTask.forceRefresh = doForceRefresh;
                    // Runs on the thread pool executor, so this load does not wait behind other
                    // AsyncTasks on the default serial executor.
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }
	
	/**
	 * Shows rows from the load task. The list gets a new adapter only the first time; after that,
	 * the kept adapter's items are replaced. A pending reload takes priority over completion: with
	 * reloadPending set, a forced load starts and onLoadFinished is skipped, even when finished is
	 * true.
	 */
	public void showSettings(ArrayList items, boolean finished)
    {
        if(activityRef != null)
        {
            MainActivity mainActivity = (MainActivity)activityRef.get();

            if(mainActivity != null)
            {
                if (listView.getAdapter() == null)
                {
                    AppLog.logMessage("adapter is null");
                    adapter = new SettingsListAdapter(mainActivity, items);
                    adapter.presenter = this;
                    listView.setAdapter(adapter);
                }
                else
                {
                    AppLog.logMessage("adapter is NOT null");
                    // This branch relies on the adapter field holding the adapter that an earlier
                    // call of this method set.
                    adapter.setItems(items);
                }

                if (reloadPending)
                {
                    loadSettings(true);
                }
                else if (finished)
                {
                    onLoadFinished();
                }
            }
        }
    }

    /**
     * Hook called when showSettings receives finished as true with no reload pending.
     */
    public void onLoadFinished()
    {
    }

}
