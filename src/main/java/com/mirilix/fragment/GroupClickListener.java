/*
 * Routes a click on the selected-group row of the ranking screen to a reload of the user's group
 * rights.
 */
package com.mirilix.fragment;

import android.view.View;

class GroupClickListener implements View.OnClickListener {

    final RankingFragment fragment;

    GroupClickListener(RankingFragment rankingFragment) {
        fragment = rankingFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.refreshGroupRights();
    }
}
