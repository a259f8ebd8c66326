/*
 * Forwards a pull-to-refresh gesture to refreshDatabase, which starts no new task while the last
 * one is still running.
 */
package com.mirilix.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class GroupsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final SettingsMyGroupsFragment fragment;

    GroupsRefreshListener(SettingsMyGroupsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

        fragment.refreshDatabase();
    }
}
