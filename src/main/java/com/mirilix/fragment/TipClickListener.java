/*
 * Opens the tip dialog for the fragment's match when the result-and-tip row is tapped; bindViews
 * makes that row clickable only before kick-off. If the activity behind the fragment's weak
 * reference is gone, the tap does nothing.
 */
package com.mirilix.fragment;

import android.view.View;

import com.mirilix.app.MainActivity;
import com.mirilix.ui.Dialogs;

class TipClickListener implements View.OnClickListener {
    final MatchFragment matchFragment;

    TipClickListener(MatchFragment matchFragment) {
        this.matchFragment = matchFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.matchFragment.activityRef != null) {
            MainActivity activity = (MainActivity) this.matchFragment.activityRef.get();
            if (activity != null) {
                Dialogs.showTipDialog(activity, this.matchFragment.match, new TipConfirmListener(this));
            }
        }
    }
}
