/*
 * Load-more listener attached whenever a new ranking adapter is built. It rereads the user into
 * groupRights on each request and does nothing unless that user exists with max equal to 1.
 */
package com.mirilix.fragment;

import com.mirilix.ui.AppLog;
import com.mirilix.ui.EndlessScrollListener;

class RankingScrollListener extends EndlessScrollListener
{
    final RankingSetListDataTask parent;

    RankingScrollListener(RankingSetListDataTask parent)
    {
        this.parent = parent;
    }

    public void onLoadMore(int page, int totalItemsCount)
    {
        AppLog.logMessage("RankingFragment - listViewRankings setOnScrollListener, page: " + page + ", totalItemsCount: " + totalItemsCount);
        parent.ranking.groupRights = parent.activity.preferences.loadUser(parent.activity);

        if(parent.ranking.groupRights != null && parent.ranking.groupRights.max == 1)
        {
            // The shown item count becomes the offset: with 40 rows loaded, this calls
            // loadRankings(40).
            parent.ranking.loadRankings(totalItemsCount);
        }
    }
}
