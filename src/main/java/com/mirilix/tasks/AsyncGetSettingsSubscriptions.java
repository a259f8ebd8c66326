package com.mirilix.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.mirilix.app.MainActivity;
import com.mirilix.fragment.SubscriptionsFragment;
import com.mirilix.model.MatchScore;
import com.mirilix.ui.AppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Loads subscribed groups sorted by name ascending for the subscriptions screen; fragment must
 * be set before execute.
 */
public class AsyncGetSettingsSubscriptions extends AsyncTask<Void, Void, Boolean> {

    private WeakReference activityRef;
    public SubscriptionsFragment fragment;
    private ArrayList items;
    private boolean failed;
    private boolean running;
    public boolean forceRefresh;

    public AsyncGetSettingsSubscriptions(Activity activity) {
        AppLog.logMessage("AsyncGetSettingsSubscriptions - construct");
        activityRef = new WeakReference(activity);
        this.items = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppLog.logMessage("AsyncGetSettingsSubscriptions - onPreExecute");
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        AppLog.logMessage("AsyncGetSettingsSubscriptions - doInBackground");

        // Cleared once the query has run, so only the early returns report failure.
        failed = true;
        running = true;

        if (activityRef == null) {
            failed = true;
            return false;
        }

        // A collected activity ends the task before any query, leaving items null.
        MainActivity activity = (MainActivity) activityRef.get();
        if (activity == null) {
            failed = true;
            return false;
        }

        // admin 0 selects the subscription set; the groups task uses 1 with the same query and
        // ordering.
        MatchScore filter = new MatchScore();
        filter.admin = 0;

        AppLog.logMessage("AsyncGetSettingsSubscriptions - select start");
        items = (ArrayList) activity.databaseHelper.selectGroups(filter, "grp_name", "ASC");
        AppLog.logMessage("AsyncGetSettingsSubscriptions - select end");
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
     * Swallowed exceptions mean a null items list or fragment just skips the update.
     */
    protected void handleResult(Boolean result) {
        try {
            running = false;
            if (activityRef != null) {
                if (activityRef.get() == null) {
                    failed = true;
                    return;
                }

                AppLog.logMessage("AsyncGetSettingsSubscriptions - listItems length: " + items.size());
                fragment.showSubscriptions(items, forceRefresh);
            }
        } catch (Exception e) {}
    }

    public boolean isRunning() { return(running); }
}
