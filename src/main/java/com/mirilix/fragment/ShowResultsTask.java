/*
 * Runnable posted to the UI thread that puts a page of search results into the list. For a
 * follow-up page with an adapter already set, it gives the adapter the combined item list.
 * Otherwise it builds a new adapter, presented by the fragment, and attaches a fresh paging scroll
 * listener.
 */
package com.mirilix.fragment;

import com.mirilix.adapter.SettingsSubscriptionsNewSubscribeListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

class ShowResultsTask implements Runnable {

    final NewSubscribeFragment fragment;
    final int limitFrom;
    final MainActivity activity;
    final ArrayList items;

    ShowResultsTask(NewSubscribeFragment fragment, int limitFrom, MainActivity activity, ArrayList items) {
        this.fragment = fragment;
        this.limitFrom = limitFrom;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {

        // Offset 0 always rebuilds the adapter, so a new search or order change drops the old rows
        // and restarts paging.
        if ((fragment.listView.getAdapter() != null) && (limitFrom != 0)) {

            AppLog.logMessage("adapter is NOT null");

            fragment.adapter = (SettingsSubscriptionsNewSubscribeListAdapter) fragment.listView.getAdapter();

            if (fragment.adapter != null) {
                fragment.adapter.setItems(items);
            }

        } else {

            AppLog.logMessage("adapter is null");

            fragment.adapter = new SettingsSubscriptionsNewSubscribeListAdapter(activity, items);
            fragment.adapter.presenter = fragment;
            // The previous paging listener is cleared before the adapter is swapped, and a new one
            // is attached afterwards for the new list.
            fragment.listView.setOnScrollListener(null);
            fragment.listView.setAdapter(fragment.adapter);

            // paginazione
            fragment.listView.setOnScrollListener(new PagingScrollListener(this));
        }

    }
}
