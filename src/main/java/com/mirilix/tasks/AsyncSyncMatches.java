/*
 * Starts a matches sync through BackgroundTasks.startMatchesSync off the UI thread and, when it
 * reports success, calls refreshAll on the MatchFragment given at construction. A
 * SyncMatchesListener bound to this task receives the sync response. This task writes nothing to
 * AppLog.
 */
package com.mirilix.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.mirilix.app.MainActivity;
import com.mirilix.fragment.MatchFragment;
import com.mirilix.ui.BackgroundTasks;

import java.lang.ref.WeakReference;

public class AsyncSyncMatches extends AsyncTask<Void, Void, Boolean> {

    private WeakReference activityRef;
    private MatchFragment callback;
    private boolean failed;
    private boolean running;

    public AsyncSyncMatches(Activity activity, MatchFragment callback) {
        activityRef = new WeakReference(activity);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        failed = true;
        running = true;

        if (activityRef == null) {
            return false;
        }

        MainActivity activity = (MainActivity) activityRef.get();
        if (activity == null) {
            return false;
        }

        // Cleared before the call; doInBackground returns true unless failed is written while
        // startMatchesSync runs.
        failed = false;
        BackgroundTasks.startMatchesSync(activity, new SyncMatchesListener(this));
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

    protected void handleResult(Boolean result) {
        running = false;
        // A false result, caused by a missing activity, skips refreshAll; running has been cleared
        // either way.
        if (result)
        {
            callback.refreshAll();
        }
    }

    public boolean isRunning() { return(running); }
}
