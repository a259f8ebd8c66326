/*
 * Builds the fixed list of settings sections on a background thread and passes it to
 * SettingsFragment.showSettings on the UI thread. No database is read: doInBackground fills three
 * TipBundle entries, ACCOUNT, MY_GROUPS and MY_SUBSCRIPTIONS, in that order. The caller must set
 * fragment, and forceRefresh if wanted, before execute, because handleResult reads both. running
 * is raised in doInBackground and lowered in handleResult or onCancelled, and isRunning reports
 * that flag.
 */
package com.mirilix.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.mirilix.app.MainActivity;
import com.mirilix.fragment.SettingsFragment;
import com.mirilix.model.TipBundle;
import com.mirilix.types.SettingsTab;
import com.mirilix.ui.AppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AsyncGetSettings extends AsyncTask<Void, Void, Boolean> {

    /**
     * Held weakly so the task does not keep the activity alive; once cleared it stays cleared, so
     * doInBackground and handleResult both stop early.
     */
    private WeakReference activityRef;
    public SettingsFragment fragment;
    private ArrayList items;
    private boolean failed;
    private boolean running;
    public boolean forceRefresh;

    public AsyncGetSettings(Activity activity) {
        AppLog.logMessage("AsyncGetSettings - construct");
        activityRef = new WeakReference(activity);
        this.items = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppLog.logMessage("AsyncGetSettings - onPreExecute");
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        AppLog.logMessage("AsyncGetSettings - doInBackground");

        // Cleared once the items are built; handleResult ignores the Boolean result anyway.
        failed = true;
        running = true;

        if (activityRef == null) {
            return false;
        }

        MainActivity activity = (MainActivity) activityRef.get();
        if (activity == null) {
            failed = true;
            return false;
        }

        AppLog.logMessage("AsyncGetSettings - select start");
        // One entry per settings section
        items = new ArrayList();
        // Each bundle sets only detail, and the add order is the order in which the fragment
        // receives the sections.
        TipBundle bundle = new TipBundle();
        bundle.detail = SettingsTab.ACCOUNT;
        items.add(bundle);

        bundle = new TipBundle();
        bundle.detail = SettingsTab.MY_GROUPS;
        items.add(bundle);

        bundle = new TipBundle();
        bundle.detail = SettingsTab.MY_SUBSCRIPTIONS;
        items.add(bundle);

        AppLog.logMessage("AsyncGetSettings - select end");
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
     * Swallows every exception, so a missing fragment or items list produces no visible error.
     */
    protected void handleResult(Boolean result) {
        try {
            // Lowered first so isRunning turns false even when a later step throws and the
            // exception is dropped.
            running = false;
            if (activityRef != null) {
                // Also covers an early return in doInBackground: the reference was already cleared
                // then, and items is still null.
                if (activityRef.get() == null) {
                    failed = true;
                    return;
                }

                AppLog.logMessage("AsyncGetSettings - listItems length: " + items.size());
                fragment.showSettings(items, forceRefresh);
            }
        } catch (Exception e) {}
    }

    public boolean isRunning() { return(running); }
}
