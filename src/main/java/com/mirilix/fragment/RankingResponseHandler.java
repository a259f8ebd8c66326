/*
 * Parses a ranking answer into PrizeTier rows and a current-user record and hands them to the
 * fragment. For a later page (rankingOffset above 0 with an adapter) new rows are appended to the
 * adapter's existing list; the current-user record is shown through a UI-thread runnable.
 */
package com.mirilix.fragment;

import com.mirilix.adapter.RankingListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.PrizeTier;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class RankingResponseHandler implements StringCallback {

    final RankingFragment fragment;
    final MainActivity        activity;

    RankingResponseHandler(RankingFragment rankingFragment, MainActivity mainActivity) {
        this.fragment = rankingFragment;
        this.activity = mainActivity;
    }

    @Override
    public void onString(String response) {
        ArrayList rankings = new ArrayList();
        if (fragment.rankingList != null && fragment.rankingList.getAdapter() != null && fragment.rankingOffset > 0) {
            fragment.adapter = (RankingListAdapter) fragment.rankingList.getAdapter();
            rankings = fragment.adapter.getItems();
        }

        try {
            JSONObject json = new JSONObject(response);
            if (!json.isNull("USERS")) {
                JSONArray user = json.getJSONArray("USERS");
                int count = user.length();
                fragment.groupRights = activity.preferences.loadUser(activity);
                // Users whose rights lack max equal to 1 get at most the first 3 entries of each
                // answer, e.g. 10 users in USERS yields 3 rows, 2 yields 2.
                if (fragment.groupRights == null || fragment.groupRights.max != 1) {
                    if (user.length() > 3) {
                        count = 3;
                    }
                } else {
                    count = user.length();
                }

                for (int i = 0; i < count; i++) {
                    JSONObject userJson = user.getJSONObject(i);
                    PrizeTier rankingData = new PrizeTier();
                    rankingData.id = userJson.getInt("user_id");
                    rankingData.name = userJson.getString("nick");
                    rankingData.points = userJson.getInt("point");
                    rankingData.rank = userJson.getInt("rank");
                    rankings.add(rankingData);
                }
            }

            // CURRENT_USER is read independently of USERS, so it is shown even when the list is
            // absent.
            if (!json.isNull("CURRENT_USER")) {
                JSONObject currentUserJson = json.getJSONObject("CURRENT_USER");
                PrizeTier currentUser = new PrizeTier();
                currentUser.id = currentUserJson.getInt("user_id");
                currentUser.name = currentUserJson.getString("nick");
                currentUser.points = currentUserJson.getInt("point");
                currentUser.rank = currentUserJson.getInt("rank");
                activity.runOnUiThread(new RankingCurrentUserUpdater(this, currentUser));
            }

        } catch (Exception e) {
            // Parse errors are logged; rows parsed before the error are kept and still passed on.
            AppLog.logMessage("SyncManager - getRanking, Exception:");
            AppLog.logException(e);
        }

        // first page, or more items were loaded
        if (fragment.rankingOffset == 0 || rankings.size() > 0) {
            // For a later page the list holds carried-over rows, so this is skipped only when
            // there were none and nothing new was parsed.
            fragment.setRankingData(rankings, fragment.rankingOffset);
        }
    }
}
