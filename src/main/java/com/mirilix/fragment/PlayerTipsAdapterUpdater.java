/*
 * Runnable that hands a tips list to the player-tips list view, either building a fresh adapter or
 * feeding the one already set on the list.
 */
package com.mirilix.fragment;

import com.mirilix.adapter.PlayerTipsListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

class PlayerTipsAdapterUpdater implements Runnable {
    final PlayerTipsFragment fragment;
    final int offset;
    final MainActivity activity;
    final ArrayList tips;

    PlayerTipsAdapterUpdater(PlayerTipsFragment playerTipsFragment, int offset, MainActivity mainActivity, ArrayList tips) {
        this.fragment = playerTipsFragment;
        this.offset = offset;
        this.activity = mainActivity;
        this.tips = tips;
    }

    @Override
    public void run() {
        // A missing adapter or an offset of 0 (a first page) replaces the list: a new adapter is
        // built with the fragment as its presenter and set on the list view.
        if (this.fragment.tipsListView.getAdapter() == null || this.offset == 0) {
            AppLog.logMessage("adapter is null");
            this.fragment.tipAdapter = new PlayerTipsListAdapter(this.activity, this.tips);
            this.fragment.tipAdapter.presenter = this.fragment;
            this.fragment.tipsListView.setAdapter(this.fragment.tipAdapter);
            return;
        }
        AppLog.logMessage("adapter is NOT null");
        // For a later page the adapter already on the list view is reused and given the new list
        // through setTips.
        this.fragment.tipAdapter = (PlayerTipsListAdapter) this.fragment.tipsListView.getAdapter();
        if (this.fragment.tipAdapter != null) {
            this.fragment.tipAdapter.setTips(this.tips);
        }
    }
}
