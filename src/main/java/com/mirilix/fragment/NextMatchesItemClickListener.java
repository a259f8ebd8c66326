/*
 * Opens the match screen for a tapped row of the next-matches list. The match at the tapped
 * position is taken from the list's adapter, and its id is passed to the activity as the string
 * extra MATCH_ID.
 */
package com.mirilix.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirilix.adapter.NextMatchesListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.model.MatchRecord;
import com.mirilix.ui.AppLog;

class NextMatchesItemClickListener implements AdapterView.OnItemClickListener {
    final NextMatchesFragment fragment;

    NextMatchesItemClickListener(NextMatchesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        AppLog.logMessage("NextMatchesFragment - listViewNextMatches setOnItemClickListener");
        // With no activity reference the tap is ignored silently; a cleared reference is logged
        // first.
        if (fragment.activityRef != null) {
            MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
            if (mainActivity == null) {
                AppLog.logMessage("mainActivity is null, stop the method");
                return;
            }

            // position is used directly as an adapter index, so rows and adapter items must line
            // up one to one.
            NextMatchesListAdapter matchAdapter = (NextMatchesListAdapter) fragment.listView.getAdapter();
            MatchRecord match = matchAdapter.getMatch(position);

            Bundle extras = new Bundle();
            // The id is stored as a String, so it has to be read back with getString, for example
            // "42" for match id 42.
            extras.putString("MATCH_ID", String.valueOf(match.id));
            mainActivity.addMatchFragment(extras);
        }
    }
}
