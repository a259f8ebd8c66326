/*
 * Opens the match screen for a tapped row of the previous-matches list. The row's MatchRecord is
 * read from the list's adapter and its id, as a string under MATCH_ID, is passed in a Bundle to
 * the activity's addMatchFragment.
 */
package com.mirilix.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirilix.adapter.PreviousMatchesListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.model.MatchRecord;
import com.mirilix.ui.AppLog;

class PreviousMatchesItemClickListener implements AdapterView.OnItemClickListener {

    final PreviousMatchesFragment fragment;

    PreviousMatchesItemClickListener(PreviousMatchesFragment previousMatchesFragment) {
        fragment = previousMatchesFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AppLog.logMessage("PreviousMatchesFragment - listViewPreviousMatches setOnItemClickListener");
        // Taps are ignored when the activity reference is missing or cleared, since there is no
        // activity to open the screen on.
        if (fragment.activityRef == null) return;

        MainActivity mainActivity = (MainActivity) fragment.activityRef.get();

        if (mainActivity == null) {
            AppLog.logMessage("mainActivity is null, stop the method");
            return;
        }

        MatchRecord match = ((PreviousMatchesListAdapter) fragment.listView.getAdapter()).getMatch(position);
        Bundle bundle = new Bundle();
        bundle.putString("MATCH_ID", String.valueOf(match.id));

        mainActivity.addMatchFragment(bundle);
    }
}
