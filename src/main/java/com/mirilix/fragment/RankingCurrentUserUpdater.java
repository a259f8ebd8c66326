/*
 * Runnable that fills the current-user row of the ranking screen and decides whether the show-more
 * button appears.
 */
package com.mirilix.fragment;

import android.view.View;

import com.mirilix.app.R;
import com.mirilix.model.PrizeTier;

/**
 * Fills the current-user header on the UI thread.
 */
class RankingCurrentUserUpdater implements Runnable {

    final RankingResponseHandler parent;
    final PrizeTier             currentUser;

    RankingCurrentUserUpdater(RankingResponseHandler rankingResponseHandler, PrizeTier currentUser) {
        this.parent = rankingResponseHandler;
        this.currentUser = currentUser;
    }

    @Override
    public void run() {
        // The button is hidden only when the saved rights have max equal to 1, the value that also
        // unlocks the full list and row taps; null rights show it.
        if (parent.fragment.groupRights != null && parent.fragment.groupRights.max == 1) {
            parent.fragment.showMoreButton.setVisibility(View.GONE);
        } else {
            parent.fragment.showMoreButton.setVisibility(View.VISIBLE);
        }
        // The rank gets a trailing dot, e.g. rank 4 is shown as "4.".
        parent.fragment.currentUserPositionView.setText(String.valueOf(currentUser.rank) + ".");
        parent.fragment.currentUserNickView.setText(currentUser.name);
        parent.fragment.currentUserPointView.setText(parent.activity.getString(R.string.fragment_ranking_item_point, currentUser.points));
    }
}
