package com.mirilix.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.mirilix.app.MainActivity;
import com.mirilix.fragment.SettingsMyGroupsFragment;
import com.mirilix.model.MatchScore;
import com.mirilix.ui.AppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Loads the user's groups sorted by name ascending for the groups settings screen; fragment must
 * be set first.
 */
public class AsyncGetSettingsMyGroups extends AsyncTask<Void, Void, Boolean> {

    private WeakReference activityRef;
    public SettingsMyGroupsFragment fragment;
    private ArrayList items;
    private boolean failed;
    private boolean running;
    public boolean forceRefresh;

    public AsyncGetSettingsMyGroups(Activity activity) {
        AppLog.logMessage("AsyncGetSettingsMyGroups - construct");
        activityRef = new WeakReference(activity);
        this.items = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppLog.logMessage("AsyncGetSettingsMyGroups - onPreExecute");
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        AppLog.logMessage("AsyncGetSettingsMyGroups - doInBackground");

        // Reset to false once the query has run, so the Boolean result is true on success.
        failed = true;
        running = true;

        if (activityRef == null) {
            return false;
        }

        // With the activity collected there is no database helper, so nothing is queried.
        MainActivity activity = (MainActivity) activityRef.get();
        if (activity == null) {
            failed = true;
            return false;
        }

        // admin is set to 1 as the filter passed to selectGroups; the subscriptions task passes
        // 0 to the same query.
        MatchScore filter = new MatchScore();
        filter.admin = 1;

        AppLog.logMessage("AsyncGetSettingsMyGroups - select start");
        items = (ArrayList) activity.databaseHelper.selectGroups(filter, "grp_name", "ASC");
        AppLog.logMessage("AsyncGetSettingsMyGroups - select end");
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
     * Exceptions are discarded, so null items leave the screen as it was.
     */
    protected void handleResult(Boolean result) {
        try {
            running = false;
            if (activityRef != null) {
                if (activityRef.get() == null) {
                    failed = true;
                    return;
                }

                AppLog.logMessage("AsyncGetSettingsMyGroups - listItems length: " + items.size());
                fragment.showGroups(items, forceRefresh);
            }
        } catch (Exception e) {}
    }

    public boolean isRunning() { return(running); }
}
