/*
 * Runs on the UI thread after RankingLoadMoreRunnable posts it, and calls loadRankings with offset
 * 0 on its fragment.
 */
package com.mirilix.fragment;

import com.mirilix.ui.AppLog;

class RankingLoadMoreDelayedTask implements Runnable
{
    final RankingLoadMoreRunnable parent;

    RankingLoadMoreDelayedTask(RankingLoadMoreRunnable parent)
    {
        this.parent = parent;
    }

    public void run()
    {
        AppLog.logMessage("RankingFragment - loadMoreItem with postDelayed");
        parent.ranking.loadRankings(0);
    }
}
