/*
 * Parses a response listing users into Standing rows for the players-tips list. For offset 0 the
 * rows start from an empty list. For later pages they start from the current adapter's tips, so
 * new rows follow those already shown. The list is then handed to onPlayersLoaded together with
 * the current offset.
 */
package com.mirilix.fragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mirilix.adapter.MatchPlayersTipListAdapter;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.Standing;
import com.mirilix.ui.AppLog;

class UsersResponseHandler implements StringCallback {
    final MatchPlayersTipFragment fragment;

    UsersResponseHandler(MatchPlayersTipFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onString(String jsonResponse) {
        ArrayList list = new ArrayList();
        // Earlier rows are reused only when the list, its adapter and an offset above 0 all exist;
        // offset 0 always starts fresh, even if an adapter is present.
        if ((fragment.playersList != null) && (fragment.playersList.getAdapter() != null) &&
                (fragment.currentOffset > 0)) {
            fragment.playersAdapter = (MatchPlayersTipListAdapter) fragment.playersList.getAdapter();
            list = fragment.playersAdapter.getTips();
        }
        try {
            JSONArray jsonResponseList;
            JSONObject json = new JSONObject(jsonResponse);
            // A missing or null USERS key yields no new rows rather than an error.
            if (!json.isNull("USERS")) {
                jsonResponseList = json.getJSONArray("USERS");
                for (int i = 0; i < jsonResponseList.length(); i++) {
                    // Every entry needs all six keys with matching types; the first bad entry
                    // throws, and rows added before it are kept.
                    JSONObject jsonObject = jsonResponseList.getJSONObject(i);
                    Standing item = new Standing();
                    item.id = jsonObject.getInt("user_id");
                    item.name = jsonObject.getString("nick");
                    item.points = jsonObject.getInt("point");
                    item.tipTeam1 = jsonObject.getInt("tip_team_1");
                    item.tipTeam2 = jsonObject.getInt("tip_team_2");
                    item.tipPoint = jsonObject.getInt("tip_point");
                    list.add(item);
                }
            }
        } catch (Exception e) {
            // Parse failures are only logged, and delivery below still runs with whatever rows
            // were built.
            AppLog.logMessage("SyncManager - sendGetMatches, Exception:");
            AppLog.logException(e);
        }
        // currentOffset is read when the response arrives. The first page is always delivered,
        // even when empty, while later pages go out only if the list holds rows; for example,
        // offset 20 with no adapter and nothing parsed is dropped.
        if ((fragment.currentOffset == 0) || (list.size() > 0)) {
            fragment.onPlayersLoaded(list, fragment.currentOffset);
        }
    }
}
