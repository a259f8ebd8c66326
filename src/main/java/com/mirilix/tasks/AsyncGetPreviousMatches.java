package com.mirilix.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.mirilix.app.MainActivity;
import com.mirilix.fragment.PreviousMatchesFragment;
import com.mirilix.ui.AppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Loads past matches from the local database off the UI thread for the fragment, which must
 * be assigned before execute.
 */
public class AsyncGetPreviousMatches extends AsyncTask<Void, Void, Boolean> {

    private WeakReference activityRef;
    public PreviousMatchesFragment fragment;
    private ArrayList items;
    private boolean failed;
    private boolean running;
    public boolean forceRefresh;

    public AsyncGetPreviousMatches(Activity activity) {
        AppLog.logMessage("AsyncGetPreviousMatches - construct");
        activityRef = new WeakReference(activity);
        this.items = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppLog.logMessage("AsyncGetPreviousMatches - onPreExecute");
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        AppLog.logMessage("AsyncGetPreviousMatches - doInBackground");

        // Begins as failed and is cleared once the select has run.
        failed = true;
        running = true;

        if (activityRef == null) {
            failed = true;
            return false;
        }

        // A collected activity means no database helper is reachable, so the task ends without
        // items.
        MainActivity activity = (MainActivity) activityRef.get();
        if (activity == null) {
            failed = true;
            return false;
        }

        AppLog.logMessage("AsyncGetPreviousMatches - select start");
        items = (ArrayList) activity.databaseHelper.selectPreviousMatches(activity);
        AppLog.logMessage("AsyncGetPreviousMatches - select end");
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
     * Runs on the UI thread; exceptions are dropped, so a null items list or a null fragment
     * leave the list unchanged.
     */
    protected void handleResult(Boolean result) {
        try {
            running = false;
            if (activityRef != null) {
                // The activity can vanish after the background step; delivery is skipped then.
                if (activityRef.get() == null) {
                    failed = true;
                    return;
                }

                AppLog.logMessage("AsyncGetPreviousMatches - listItems length: " + items.size());
                fragment.setListData(items, forceRefresh);
            }
        } catch (Exception e) {}
    }

    public boolean isRunning() { return(running); }
}
