package com.mirilix.fragment;

import com.mirilix.adapter.RankingListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.PrizeTier;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a ranking response: USERS rows go into the list, and CURRENT_USER goes into the header.
 */
class RankingResponseHandler implements StringCallback {

    final RankingFragment fragment;
    final MainActivity        activity;

    RankingResponseHandler(RankingFragment rankingFragment, MainActivity mainActivity) {
        this.fragment = rankingFragment;
        this.activity = mainActivity;
    }

    @Override
    public void onString(String str) {
        ArrayList arrayList = new ArrayList();
        // For a page after the first, rows are appended to the adapter's existing list. For offset
        // 0 the list starts empty.
        if (fragment.rankingList != null && fragment.rankingList.getAdapter() != null && fragment.rankingOffset > 0) {
            fragment.adapter = (RankingListAdapter) fragment.rankingList.getAdapter();
            arrayList = fragment.adapter.getItems();
        }

        try {
            JSONObject ranking = new JSONObject(str);
            if (!ranking.isNull("USERS")) {
                JSONArray user = ranking.getJSONArray("USERS");
                int count = user.length();
                fragment.groupRights = activity.preferences.loadUser(activity);
                // Without max == 1 rights, at most 3 users are taken per response; for example, 10
                // rows give 3.
                if (fragment.groupRights == null || fragment.groupRights.max != 1) {
                    if (user.length() > 3) {
                        count = 3;
                    }
                } else {
                    count = user.length();
                }

                for (int i = 0; i < count; i++) {
                    JSONObject result = user.getJSONObject(i);
                    PrizeTier rankingData = new PrizeTier();
                    rankingData.id = result.getInt("user_id");
                    rankingData.name = result.getString("nick");
                    rankingData.points = result.getInt("point");
                    rankingData.rank = result.getInt("rank");
                    arrayList.add(rankingData);
                }
            }

            if (!ranking.isNull("CURRENT_USER")) {
                JSONObject rankingData = ranking.getJSONObject("CURRENT_USER");
                PrizeTier currentUser = new PrizeTier();
                currentUser.id = rankingData.getInt("user_id");
                currentUser.name = rankingData.getString("nick");
                currentUser.points = rankingData.getInt("point");
                currentUser.rank = rankingData.getInt("rank");
                activity.runOnUiThread(new RankingCurrentUserUpdater(this, currentUser));
            }

        } catch (Exception e) {
            // A parse failure keeps the rows added so far; the list is still pushed below.
            AppLog.logMessage("SyncManager - getRanking, Exception:");
            AppLog.logException(e);
        }

        // first page, or more items were loaded
        if (fragment.rankingOffset == 0 || arrayList.size() > 0) {
            fragment.setRankingData(arrayList, fragment.rankingOffset);
        }
    }
}
