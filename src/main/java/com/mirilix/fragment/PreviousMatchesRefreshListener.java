/*
 * Turns a swipe-to-refresh gesture on the previous-matches list into a refresh of the stored
 * matches through the fragment's refreshData.
 */
package com.mirilix.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class PreviousMatchesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final PreviousMatchesFragment fragment;

    PreviousMatchesRefreshListener(PreviousMatchesFragment previousMatchesFragment) {
        this.fragment = previousMatchesFragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshData();
    }
}
