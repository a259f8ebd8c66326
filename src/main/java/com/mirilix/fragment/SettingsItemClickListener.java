/*
 * Item click handler for the players-tips fragment. It logs the click, then checks whether the
 * activity is still available and logs if it is not; it does nothing more.
 */
package com.mirilix.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mirilix.app.MainActivity;
import com.mirilix.ui.AppLog;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final MatchPlayersTipFragment fragment;

    SettingsItemClickListener(MatchPlayersTipFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        AppLog.logMessage("MatchPlayersTipFragment - listViewSettings setOnItemClickListener");
        // With no activity reference the check is skipped entirely.
        if (fragment.activityRef != null) {
            MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
            if (mainActivity == null) {
                AppLog.logMessage("mainActivity is null, stop the method");
            }
        }
    }
}
