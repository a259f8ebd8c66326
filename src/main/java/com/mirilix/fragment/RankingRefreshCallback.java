/*
 * Receives the result of the groups sync started by RankingRefreshRunnable. If the ranking
 * fragment's activity is still reachable, it posts RankingRefreshUiTask to the UI thread; the
 * result text itself is not inspected.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

class RankingRefreshCallback implements StringCallback
{
    final RankingRefreshRunnable parent;

    RankingRefreshCallback(RankingRefreshRunnable parent)
    {
        this.parent = parent;
    }

    public void onString(String result)
    {
        if(parent.ranking.activityRef != null)
        {
            MainActivity activity = (MainActivity)parent.ranking.activityRef.get();

            if(activity != null)
            {
                activity.runOnUiThread(new RankingRefreshUiTask(this));
            }
        }
    }
}
