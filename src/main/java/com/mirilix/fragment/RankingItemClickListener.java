/*
 * Opens the tips of a tapped ranking row, but only for users whose saved rights have max equal to
 * 1; everyone else gets the premium dialog. The row's id and the selected group's id go as strings
 * under USER_ID and GROUP_ID in a Bundle to addPlayerTipsFragment.
 */
package com.mirilix.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirilix.adapter.RankingListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.model.PrizeTier;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.Dialogs;

class RankingItemClickListener implements AdapterView.OnItemClickListener {

    final RankingFragment fragment;

    RankingItemClickListener(RankingFragment rankingFragment) {
        this.fragment = rankingFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AppLog.logMessage("RankingFragment - listViewSettings setOnItemClickListener");

        if (fragment.activityRef == null) return;

        MainActivity mainActivity = (MainActivity) fragment.activityRef.get();

        if (mainActivity == null) {
            AppLog.logMessage("mainActivity is null, stop the method");
            return;
        }

        // Rights are reloaded from preferences on every tap and stored on the fragment, so a
        // change in rights applies at once.
        fragment.groupRights = mainActivity.preferences.loadUser(mainActivity);

        if (fragment.groupRights == null || fragment.groupRights.max != 1) {
            Dialogs.showPremiumDialog(mainActivity);
            return;
        }

        PrizeTier ranking = ((RankingListAdapter) fragment.rankingList.getAdapter()).getRanking(position);
        Bundle bundle = new Bundle();
        bundle.putString("GROUP_ID", String.valueOf(fragment.selectedGroup.id));
        bundle.putString("USER_ID", String.valueOf(ranking.id));

        mainActivity.addPlayerTipsFragment(bundle);
    }
}
