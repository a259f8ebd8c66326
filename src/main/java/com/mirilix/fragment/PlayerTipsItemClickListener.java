/*
 * Handles taps on rows of the player-tips list, stopping early once the weakly held activity is
 * gone.
 */
package com.mirilix.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mirilix.adapter.PlayerTipsListAdapter;
import com.mirilix.ui.AppLog;

class PlayerTipsItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerTipsFragment fragment;

    PlayerTipsItemClickListener(PlayerTipsFragment playerTipsFragment) {
        this.fragment = playerTipsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AppLog.logMessage("PlayerTipsFragment - listViewSettings setOnItemClickListener");
        // A null activityRef ignores the tap without logging; a reference that is set but cleared
        // logs and returns before the adapter is touched.
        if (this.fragment.activityRef != null) {
            if (this.fragment.activityRef.get() == null) {
                AppLog.logMessage("mainActivity is null, stop the method");
                return;
            }
            ((PlayerTipsListAdapter) this.fragment.tipsListView.getAdapter()).getTip(position);
        }
    }
}
