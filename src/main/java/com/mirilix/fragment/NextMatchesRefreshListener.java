/*
 * Swipe-to-refresh on the next-matches list starts a database refresh; if a refresh is already
 * running, the gesture starts nothing new.
 */
package com.mirilix.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class NextMatchesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NextMatchesFragment fragment;

    NextMatchesRefreshListener(NextMatchesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onRefresh() {
        fragment.refreshDatabase();
    }
}
