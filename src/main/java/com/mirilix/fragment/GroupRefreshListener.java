package com.mirilix.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;

/**
 * Pull-to-refresh reloads stats only when a group is selected. Otherwise it shows a long toast
 * and stops the spinner itself.
 */
class GroupRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MatchFragment matchFragment;
    final MainActivity activity;

    GroupRefreshListener(MatchFragment matchFragment, MainActivity mainActivity) {
        this.matchFragment = matchFragment;
        this.activity = mainActivity;
    }

    @Override
    public void onRefresh() {
        if (this.matchFragment.selectedGroup != null) {
            this.matchFragment.loadSelectedGroup();
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.toast_select_select_group_to_show_data), Toast.LENGTH_LONG).show();
            this.matchFragment.refreshLayout.setRefreshing(false);
        }
    }
}
