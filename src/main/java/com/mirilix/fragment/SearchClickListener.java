/*
 * Starts a new ranking search from offset 0 after hiding the keyboard and dropping the adapter
 * saved on the activity, so the old list is not reused.
 */
package com.mirilix.fragment;

import android.view.View;

import com.mirilix.app.MainActivity;
import com.mirilix.ui.DeviceInfo;

class SearchClickListener implements View.OnClickListener {

    final RankingFragment fragment;
    final MainActivity        activity;

    SearchClickListener(RankingFragment rankingFragment, MainActivity mainActivity) {
        this.fragment = rankingFragment;
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        DeviceInfo.hideKeyboard(activity);
        activity.savedRankingAdapter = null;
        fragment.loadRankings(0);
    }
}
