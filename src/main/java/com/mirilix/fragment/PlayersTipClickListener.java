/*
 * Opens the players-tip screen for the current match only for a user whose max is 1. The user is
 * reloaded from preferences on each click and stored in the fragment's currentTip. A null user, or
 * any other max value, shows the premium dialog instead.
 */
package com.mirilix.fragment;

import android.os.Bundle;
import android.view.View;

import com.mirilix.app.MainActivity;
import com.mirilix.ui.Dialogs;

class PlayersTipClickListener implements View.OnClickListener {
    final MatchFragment matchFragment;
    final MainActivity activity;

    PlayersTipClickListener(MatchFragment matchFragment, MainActivity mainActivity) {
        this.matchFragment = matchFragment;
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.matchFragment.currentTip = this.activity.preferences.loadUser(this.activity);
        if (this.matchFragment.currentTip == null || this.matchFragment.currentTip.max != 1) {
            Dialogs.showPremiumDialog(this.activity);
            return;
        }
        Bundle bundle = new Bundle();
        // This is the same MATCH_ID key that MatchFragment reads, and the numeric id is passed as
        // a string.
        bundle.putString("MATCH_ID", String.valueOf(this.matchFragment.match.id));
        this.activity.addMatchPlayersTipFragment(bundle);
    }
}
