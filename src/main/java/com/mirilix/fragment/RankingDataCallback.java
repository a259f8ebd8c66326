package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.MatchScoreCallback;
import com.mirilix.model.MatchScore;

/**
 * Persists the picked group and reloads the selected group, but only while the activity is still
 * reachable.
 */
class RankingDataCallback implements MatchScoreCallback
{
    final RankingFragment ranking;

    RankingDataCallback(RankingFragment ranking)
    {
        this.ranking = ranking;
    }

    public void onMatchScore(MatchScore group)
    {
        if(ranking.activityRef != null)
        {
            MainActivity activity = (MainActivity)ranking.activityRef.get();

            if(activity != null)
            {
                // Saving must come before loadSelectedGroup so the reload can read the new group.
                activity.preferences.saveSelectedGroup(group);
                ranking.loadSelectedGroup();
            }
        }
    }
}
