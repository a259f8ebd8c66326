/*
 * Applies one page of player tips to the fragment's list on the UI thread. The first page (offset
 * 0), or a list with no adapter yet, gets a new adapter and a new ScrollPageLoader. Later pages
 * hand the items to the existing adapter. Finally the no-results label is shown or hidden.
 */
package com.mirilix.fragment;

import android.view.View;

import com.mirilix.adapter.MatchPlayersTipListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

class MatchListUpdater implements Runnable {
    final MatchPlayersTipFragment owner;
    final int offset;
    final ArrayList list;
    final MainActivity activity;

    MatchListUpdater(MatchPlayersTipFragment fragment, int offset, MainActivity mainActivity,
                      ArrayList  items) {
        super();
        this.owner = fragment;
        this.offset = offset;
        this.activity = mainActivity;
        this.list = items;
    }

    public void run() {
        // Offset 0 always rebuilds the adapter, even if one exists, so a reload from the top
        // starts with fresh rows and a fresh endless-scroll listener.
        if ((owner.playersList.getAdapter() == null) || (offset == 0)) {
            AppLog.logMessage("adapter is null");
            owner.playersAdapter = new MatchPlayersTipListAdapter(activity, this.list);
            owner.playersAdapter.presenter = owner;
            // The old scroll listener is removed before the adapter is swapped and replaced by a
            // new ScrollPageLoader tied to this updater afterwards.
            owner.playersList.setOnScrollListener(null);
            owner.playersList.setAdapter(owner.playersAdapter);
            owner.playersList.setOnScrollListener(new ScrollPageLoader(this));
        } else {
            AppLog.logMessage("adapter is NOT null");
            // Later pages reuse the adapter the list already holds; setTips receives this update's
            // whole list.
            owner.playersAdapter = (MatchPlayersTipListAdapter) owner.playersList.getAdapter();
            if (owner.playersAdapter != null) {
                owner.playersAdapter.setTips(this.list);
            }
        }


        // The label shows only for an empty first page, for example offset 0 with 0 items; an
        // empty later page keeps it hidden.
        if ((offset == 0) && (list.size() == 0)) {
            owner.noResultsText.setVisibility(View.VISIBLE);
        } else {
            owner.noResultsText.setVisibility(View.GONE);
        }

    }
}
