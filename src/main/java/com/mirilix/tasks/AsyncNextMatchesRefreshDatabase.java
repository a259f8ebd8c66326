/*
 * Runs a matches sync through BackgroundTasks.startMatchesSync off the UI thread and, when the
 * task reports success, asks NextMatchesFragment to reload via loadMatches(false). doInBackground
 * hands over a NextMatchesResponseListener bound to this task and moves on once startMatchesSync
 * returns. The fragment is fixed at construction rather than assigned before execute.
 */
package com.mirilix.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.mirilix.app.MainActivity;
import com.mirilix.fragment.NextMatchesFragment;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;

import java.lang.ref.WeakReference;

public class AsyncNextMatchesRefreshDatabase extends AsyncTask<Void, Void, Boolean> {

    private WeakReference activityRef;
    private NextMatchesFragment fragment;
    private boolean failed;
    private boolean running;

    public AsyncNextMatchesRefreshDatabase(Activity activity, NextMatchesFragment fragment) {
        activityRef = new WeakReference(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        AppLog.logMessage("AsyncNextMatchesRefreshDatabase start");

        // Starts as failed so the early returns below leave it true; it is cleared only just
        // before the sync call.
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
        BackgroundTasks.startMatchesSync(activity, new NextMatchesResponseListener(this));
        // failed was cleared on the line before, so this returns false only if failed is written
        // while startMatchesSync runs.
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
     * loadMatches(false) is called only after a true result; the fragment is assumed non-null.
     */
    protected void handleResult(Boolean result) {
        running = false;
        // result is false when the activity was gone or failed was set, and then no reload
        // happens.
        if (result)
        {
            fragment.loadMatches(false);
        }
    }

    public boolean isRunning() { return(running); }
}
