/*
 * Starts a groups sync through BackgroundTasks when the ranking fragment's activity is still
 * reachable. It chains RankingRefreshCallback and then RankingRefreshUiTask, which dismisses the
 * progress dialog and calls showGroupPicker.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.ui.BackgroundTasks;

class RankingRefreshRunnable implements Runnable
{
    final RankingFragment ranking;

    RankingRefreshRunnable(RankingFragment ranking)
    {
        this.ranking = ranking;
    }

    public void run()
    {
        if(ranking.activityRef != null)
        {
            MainActivity activity = (MainActivity)ranking.activityRef.get();

            if(activity != null)
            {
                BackgroundTasks.startGroupsSync(activity, new RankingRefreshCallback(this));
            }
        }
    }
}
