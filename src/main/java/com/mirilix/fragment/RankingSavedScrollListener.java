/*
 * Load-more listener attached after a saved ranking adapter is restored. On each request it
 * rereads the user from preferences into groupRights, so the latest stored value decides. It loads
 * more rankings only when a stored user exists with max equal to 1, passing the current item count
 * as the offset.
 */
package com.mirilix.fragment;

import com.mirilix.ui.AppLog;
import com.mirilix.ui.EndlessScrollListener;

class RankingSavedScrollListener extends EndlessScrollListener
{
    final RankingSetListDataTask parent;

    RankingSavedScrollListener(RankingSetListDataTask parent)
    {
        this.parent = parent;
    }

    public void onLoadMore(int page, int totalItemsCount)
    {
        AppLog.logMessage("RankingFragment - listViewRankings setOnScrollListener, page: " + page + ", totalItemsCount: " + totalItemsCount);
        parent.ranking.groupRights = parent.activity.preferences.loadUser(parent.activity);

        if(parent.ranking.groupRights != null && parent.ranking.groupRights.max == 1)
        {
            parent.ranking.loadRankings(totalItemsCount);
        }
    }
}
