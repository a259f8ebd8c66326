package com.mirilix.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.mirilix.app.MainActivity;
import com.mirilix.fragment.NextMatchesFragment;
import com.mirilix.ui.AppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Loads the upcoming matches from the local database off the UI thread and passes them to the
 * fragment; the fragment field must be set before execute, and forceRefresh is forwarded as is.
 */
public class AsyncGetNextMatches extends AsyncTask<Void, Void, Boolean> {

    private WeakReference activityRef;
    public NextMatchesFragment fragment;
    private ArrayList items;
    private boolean failed;
    private boolean running;
    public boolean forceRefresh;

    public AsyncGetNextMatches(Activity activity) {
        AppLog.logMessage("AsyncGetNextMatches - construct");
        activityRef = new WeakReference(activity);
        this.items = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppLog.logMessage("AsyncGetNextMatches - onPreExecute");
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        AppLog.logMessage("AsyncGetNextMatches - doInBackground");

        // Starts pessimistic and is cleared once the select has run.
        failed = true;
        running = true;

        if (activityRef == null) {
            return false;
        }

        // The weak reference lets the activity be collected while the query runs; a null here
        // means it is gone and nothing is loaded.
        MainActivity activity = (MainActivity) activityRef.get();
        if (activity == null) {
            failed = true;
            return false;
        }

        AppLog.logMessage("AsyncGetNextMatches - select start");
        items = (ArrayList) activity.databaseHelper.selectNextMatches(activity);
        AppLog.logMessage("AsyncGetNextMatches - select end");
        failed = false;

        return !failed;
    }

    /**
     * Runs on the UI thread after the background work and hands the loaded items to the fragment.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    @Override
    protected void onCancelled() {
        failed = true;
        running = false;
    }

    /**
     * Any exception, such as items being null after an early return, is swallowed, so the fragment
     * is simply not updated.
     */
    protected void handleResult(Boolean result) {
        try {
            running = false;
            if (activityRef != null) {
                // Skips delivery when the activity was collected between the background step and
                // this callback.
                if (activityRef.get() == null) {
                    failed = true;
                    return;
                }

                AppLog.logMessage("AsyncGetNextMatches - listItems length: " + items.size());
                fragment.setListData(items, forceRefresh);
            }
        } catch (Exception e) {}
    }

    public boolean isRunning() { return(running); }
}
