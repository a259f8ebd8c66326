/*
 * Triggers a matches sync via BackgroundTasks.startMatchesSync on a background thread, then has
 * PreviousMatchesFragment fetch its matches again through fetchMatches(false) if the task
 * succeeded. The sync call receives a PreviousMatchesResponseListener that holds this task, and
 * doInBackground continues as soon as that call returns. It follows the same steps as the
 * next-matches refresh task and differs only in the fragment type and the method called
 * afterwards.
 */
package com.mirilix.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.mirilix.app.MainActivity;
import com.mirilix.fragment.PreviousMatchesFragment;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;

import java.lang.ref.WeakReference;

public class AsyncPreviousMatchesRefreshDatabase extends AsyncTask<Void, Void, Boolean> {

    private WeakReference activityRef;
    private PreviousMatchesFragment fragment;
    private boolean failed;
    private boolean running;

    public AsyncPreviousMatchesRefreshDatabase(Activity activity, PreviousMatchesFragment fragment) {
        activityRef = new WeakReference(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        AppLog.logMessage("AsyncPreviousMatchesRefreshDatabase start");

        // Begins true so a null reference or a collected activity ends as a failure.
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
        BackgroundTasks.startMatchesSync(activity, new PreviousMatchesResponseListener(this));
        // Taken only if failed changes during the startMatchesSync call, since it was reset just
        // above.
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
     * fetchMatches(false) runs only on a true result; a null fragment would throw, uncaught.
     */
    protected void handleResult(Boolean result) {
        // Cleared before the fetch so isRunning reads false even if fetchMatches throws.
        running = false;
        if (result)
        {
            fragment.fetchMatches(false);
        }
    }

    public boolean isRunning() { return(running); }
}
