/*
 * Tapping the selected-group row calls MatchFragment.refreshData, which reloads the user and
 * starts a refresh.
 */
package com.mirilix.fragment;

import android.view.View;

class GroupClickListener2 implements View.OnClickListener {
    final MatchFragment matchFragment;

    GroupClickListener2(MatchFragment matchFragment) {
        this.matchFragment = matchFragment;
    }

    @Override
    public void onClick(View view) {
        this.matchFragment.refreshData();
    }
}
