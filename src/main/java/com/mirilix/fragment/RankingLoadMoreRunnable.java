/*
 * Moves the ranking reload onto the UI thread: run only posts a RankingLoadMoreDelayedTask through
 * the stored activity's runOnUiThread.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;

class RankingLoadMoreRunnable implements Runnable
{
    final RankingFragment ranking;
    final MainActivity activity;

    RankingLoadMoreRunnable(RankingFragment ranking, MainActivity activity)
    {
        this.ranking = ranking;
        this.activity = activity;
    }

    public void run()
    {
        activity.runOnUiThread(new RankingLoadMoreDelayedTask(this));
    }
}
