/*
 * Puts ranking rows into the fragment's list. A ranking adapter saved on the activity takes
 * priority and is restored once, with its list state. Otherwise a nonzero offset reuses the list's
 * current adapter and replaces its items, while offset 0, or a list with no adapter, gets a new
 * adapter and its own scroll listener. Finally the no-results view is shown only for an empty
 * first page.
 */
package com.mirilix.fragment;

import android.view.View;

import com.mirilix.adapter.RankingListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

class RankingSetListDataTask implements Runnable
{
    final RankingFragment ranking;
    final MainActivity activity;
    final int offset;
    final ArrayList items;

    RankingSetListDataTask(RankingFragment ranking, MainActivity activity, int offset, ArrayList items)
    {
        this.ranking = ranking;
        this.activity = activity;
        this.offset = offset;
        this.items = items;
    }

    public void run()
    {
        if(activity.savedRankingAdapter != null)
        {
            try
            {
                if(activity.savedRankingAdapter != null)
                {
                    AppLog.logMessage("RankingFragment - setListData, from savedinstance");
                    // The scroll listener is removed before the adapter swap and a new one is
                    // added after, so the old listener cannot trigger a load-more while the
                    // adapter changes.
                    ranking.rankingList.setOnScrollListener(null);
                    ranking.rankingList.setAdapter(activity.savedRankingAdapter);
                    ranking.rankingList.onRestoreInstanceState(activity.savedRankingState);
                    // Clearing the saved adapter means it is restored only once; later calls take
                    // the normal path.
                    activity.savedRankingAdapter = null;
                    ranking.rankingList.setOnScrollListener(new RankingSavedScrollListener(this));
                    // Returning here skips both the normal path and the no-results update.
                    return;
                }
            } catch(Exception e)
            {
                // A failure while restoring is logged and the normal path runs instead, so the
                // list still receives the items.
                AppLog.logMessage("RankingFragment - setListData, Exception:");
                AppLog.logException(e);
            }
        }

        if(ranking.rankingList.getAdapter() != null && (offset != 0))
        {
            AppLog.logMessage("RankingFragment - setListData, adapter is NOT null, from: " + offset);
            ranking.adapter = (RankingListAdapter)ranking.rankingList.getAdapter();

            if(ranking.adapter != null)
            {
                ranking.adapter.setItems(items);
            }
        } else
        {
            AppLog.logMessage("RankingFragment - setListData, adapter is null, from: " + offset);
            ranking.adapter = new RankingListAdapter(activity, items);
            ranking.adapter.presenter = ranking;
            ranking.rankingList.setOnScrollListener(null);
            ranking.rankingList.setAdapter(ranking.adapter);
            ranking.rankingList.setOnScrollListener(new RankingScrollListener(this));
        }

        // Only an empty first page shows the view: offset 0 with 0 items shows it, and offset 20
        // with 0 items hides it.
        if(offset == 0 && items.size() == 0)
        {
            ranking.noResultsView.setVisibility(View.VISIBLE);
        } else
        {
            ranking.noResultsView.setVisibility(View.GONE);
        }
    }
}
