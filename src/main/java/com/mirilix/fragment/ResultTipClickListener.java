/*
 * Handles taps on the result/tip area of a next-matches row. The row position stored in the tapped
 * view's tag selects the match, and the tip dialog opens for it with a RefreshDialogCallback.
 */
package com.mirilix.fragment;

import android.view.View;

import com.mirilix.adapter.NextMatchesListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.model.MatchRecord;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.Dialogs;

class ResultTipClickListener implements View.OnClickListener {
    final NextMatchesFragment fragment;

    ResultTipClickListener(NextMatchesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        AppLog.logMessage("NextMatchesFragment - linearLayoutResultAndTipOnClickListener OnClickListener");
        if (fragment.activityRef != null) {
            MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
            if (mainActivity != null) {
                // The tag must be an Integer row position: a missing tag fails when unboxed, and
                // any other type fails at the cast.
                int position = (((Integer) view.getTag())).intValue();

                // The adapter is read from the list view at click time, so the position refers to
                // the rows currently displayed.
                NextMatchesListAdapter matchAdapter = (NextMatchesListAdapter) fragment.listView.getAdapter();
                MatchRecord selectedMatch = matchAdapter.getMatch(position);

                Dialogs.showTipDialog(mainActivity, selectedMatch, new RefreshDialogCallback(this));
            }
        }
    }
}
