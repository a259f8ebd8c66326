/*
 * Pull-to-refresh hook for the subscriptions list. A swipe asks the fragment to refresh its
 * database, which it skips while a refresh is already running.
 */
package com.mirilix.fragment;

class SwipeRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

    final SubscriptionsFragment fragment;

    SwipeRefreshListener(SubscriptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

        // refresh del database
        fragment.refreshDatabase();
    }
}
