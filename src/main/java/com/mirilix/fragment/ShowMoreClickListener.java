/*
 * Shows the premium dialog on the host activity when the ranking screen's show-more button is
 * tapped; that button is visible unless the saved rights have max equal to 1.
 */
package com.mirilix.fragment;

import android.view.View;

import com.mirilix.app.MainActivity;
import com.mirilix.ui.Dialogs;

class ShowMoreClickListener implements View.OnClickListener {

    final RankingFragment fragment;
    final MainActivity        activity;

    ShowMoreClickListener(RankingFragment rankingFragment, MainActivity mainActivity) {
        this.fragment = rankingFragment;
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Dialogs.showPremiumDialog(activity);
    }
}
