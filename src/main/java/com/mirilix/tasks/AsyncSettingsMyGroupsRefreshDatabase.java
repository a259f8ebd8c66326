/*
 * Starts a groups sync with BackgroundTasks.startGroupsSync on a background thread, then calls
 * loadGroups(false) on the SettingsMyGroupsFragment given at construction if the task returned
 * true. A SettingsMyGroupsResponseListener bound to this task is the sync callback. running goes
 * true when the background step begins and false in handleResult or onCancelled.
 */
package com.mirilix.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.mirilix.app.MainActivity;
import com.mirilix.fragment.SettingsMyGroupsFragment;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;

import java.lang.ref.WeakReference;

public class AsyncSettingsMyGroupsRefreshDatabase extends AsyncTask<Void, Void, Boolean> {

    private WeakReference activityRef;
    private SettingsMyGroupsFragment fragment;
    private boolean failed;
    private boolean running;

    public AsyncSettingsMyGroupsRefreshDatabase(Activity activity, SettingsMyGroupsFragment fragment) {
        activityRef = new WeakReference(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        AppLog.logMessage("AsyncSettingsMyGroupsRefreshDatabase start");

        // Left true by both early returns below; reset only right before the sync is started.
        failed = true;
        running = true;

        if (activityRef == null) {
            return false;
        }

        MainActivity activity = (MainActivity) activityRef.get();
        if (activity == null) {
            return false;
        }

        failed = false;
        BackgroundTasks.startGroupsSync(activity, new SettingsMyGroupsResponseListener(this));
        // Reached with failed still false unless it was written while startGroupsSync ran.
        if (failed) {
            return false;
        }

        return true;
    }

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
     * loadGroups(false) runs only when result is true; fragment must be non-null then.
     */
    protected void handleResult(Boolean result) {
        running = false;
        // A missing activity yields false here, so loadGroups is skipped, while running is still
        // cleared above.
        if (result)
        {
            fragment.loadGroups(false);
        }
    }

    public boolean isRunning() { return(running); }
}
