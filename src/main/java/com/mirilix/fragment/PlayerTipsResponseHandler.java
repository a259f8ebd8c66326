/*
 * Parses the JSON answer of a player-tips request into PlayerTip rows and an optional user
 * statistics record, then passes them to the fragment. For a later page (offset above 0 with an
 * adapter present) new rows are appended to the list the adapter already holds; otherwise a fresh
 * list is started. Statistics go to the header through a runnable posted to the UI thread, while
 * the rows go to the fragment's showItems.
 */
package com.mirilix.fragment;

import com.mirilix.adapter.PlayerTipsListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.PlayerTip;
import com.mirilix.model.Ranking;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class PlayerTipsResponseHandler implements StringCallback {
    final PlayerTipsFragment fragment;
    final MainActivity activity;

    PlayerTipsResponseHandler(PlayerTipsFragment playerTipsFragment, MainActivity mainActivity) {
        this.fragment = playerTipsFragment;
        this.activity = mainActivity;
    }

    @Override
    public void onString(String response) {
        ArrayList tips = new ArrayList();
        // The adapter's list is reused only when the list view exists, has an adapter and the
        // offset is above 0; checking the list view first keeps a null view from being
        // dereferenced.
        if (this.fragment.tipsListView != null && this.fragment.tipsListView.getAdapter() != null && this.fragment.offset > 0) {
            this.fragment.tipAdapter = (PlayerTipsListAdapter) this.fragment.tipsListView.getAdapter();
            tips = this.fragment.tipAdapter.getTips();
        }
        try {
            JSONObject json = new JSONObject(response);
            if (!json.isNull("TIPS")) {
                JSONArray tipsJson = json.getJSONArray("TIPS");
                for (int i = 0; i < tipsJson.length(); i++) {
                    JSONObject tipJson = tipsJson.getJSONObject(i);
                    PlayerTip playerTip = new PlayerTip();
                    playerTip.rowType = tipJson.getString("row_type");
                    // DEFAULT_TITLE rows carry only a date; any other row type must have every
                    // match field, or getInt/getString throws and the loop stops.
                    if (playerTip.rowType.equals("DEFAULT_TITLE")) {
                        playerTip.date = tipJson.getLong("match_date");
                    } else {
                        playerTip.id = tipJson.getInt("match_id");
                        playerTip.date = tipJson.getLong("match_date");
                        playerTip.team1 = tipJson.getString("match_team_1");
                        playerTip.team2 = tipJson.getString("match_team_2");
                        playerTip.firstTeam = tipJson.getInt("match_first_team");
                        playerTip.resultTeam1 = tipJson.getInt("match_result_team_1");
                        playerTip.resultTeam2 = tipJson.getInt("match_result_team_2");
                        playerTip.tipTeam1 = tipJson.getInt("match_tip_team_1");
                        playerTip.tipTeam2 = tipJson.getInt("match_tip_team_2");
                        playerTip.tipPoint = tipJson.getInt("match_tip_point");
                    }
                    tips.add(playerTip);
                }
                // USER_STAT is read only when TIPS is present and not null.
                if (!json.isNull("USER_STAT")) {
                    JSONObject statJson = json.getJSONObject("USER_STAT");
                    Ranking ranking = new Ranking();
                    ranking.id = statJson.getInt("user_id");
                    ranking.name = statJson.getString("nick");
                    ranking.points = statJson.getInt("point");
                    ranking.tipNumber = statJson.getInt("tip_number");
                    ranking.matchWinTipNumber = statJson.getInt("tip_match_win_number");
                    ranking.resultWinTipNumber = statJson.getInt("tip_result_win_number");
                    this.activity.runOnUiThread(new PlayerTipsStatUpdater(this, ranking));
                }
            }
        } catch (Exception e) {
            // A parse failure is logged, not rethrown; rows added before the failing entry stay in
            // the list and are still shown.
            AppLog.logMessage("SyncManager - getPlayerTips, Exception:");
            AppLog.logException(e);
        }
        // A first page (offset 0) reaches showItems even with no rows, so an empty answer clears
        // the list; a later page goes through only when the list is non-empty, which includes rows
        // carried over from the adapter.
        if (this.fragment.offset == 0 || tips.size() > 0) {
            this.fragment.showItems(tips, this.fragment.offset);
        }
    }
}
