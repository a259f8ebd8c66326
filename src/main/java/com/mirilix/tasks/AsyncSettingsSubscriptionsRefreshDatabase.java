/*
 * Launches a groups sync through BackgroundTasks.startGroupsSync off the UI thread and, once the
 * task reports success, calls loadSubscriptions(false) on the SubscriptionsFragment passed to the
 * constructor. The sync receives a SettingsSubscriptionsResponseListener that refers back to this
 * task. It uses the same groups sync as the my-groups refresh task and differs only in the
 * fragment it reloads.
 */
package com.mirilix.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.mirilix.app.MainActivity;
import com.mirilix.fragment.SubscriptionsFragment;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;

import java.lang.ref.WeakReference;

public class AsyncSettingsSubscriptionsRefreshDatabase extends AsyncTask<Void, Void, Boolean> {

    private WeakReference activityRef;
    private SubscriptionsFragment fragment;
    private boolean failed;
    private boolean running;

    public AsyncSettingsSubscriptionsRefreshDatabase(Activity activity, SubscriptionsFragment fragment) {
        activityRef = new WeakReference(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        AppLog.logMessage("AsyncSettingsSubscriptionsRefreshDatabase start");

        // Starts as a failure so either early exit below returns with failed still true.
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
        BackgroundTasks.startGroupsSync(activity, new SettingsSubscriptionsResponseListener(this));
        // Since failed was reset on the previous line, only a write during startGroupsSync leads
        // here.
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
     * loadSubscriptions(false) runs only on a true result; there is no null check on fragment.
     */
    protected void handleResult(Boolean result) {
        running = false;
        // false, from a missing activity or a failed flag, leaves the subscriptions list as it
        // was.
        if (result)
        {
            fragment.loadSubscriptions(false);
        }
    }

    public boolean isRunning() { return(running); }
}
