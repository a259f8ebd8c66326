/*
 * Runnable that writes one user's statistics into the five header text views of the player-tips
 * fragment, formatting each through a string resource. It reaches the fragment and the activity
 * through the response handler that created it, and is run via runOnUiThread because it changes
 * views.
 */
package com.mirilix.fragment;

import com.mirilix.app.R;
import com.mirilix.model.Ranking;

class PlayerTipsStatUpdater implements Runnable {
    final PlayerTipsResponseHandler handler;
    final Ranking stat;

    PlayerTipsStatUpdater(PlayerTipsResponseHandler playerTipsResponseHandler, Ranking ranking) {
        this.handler = playerTipsResponseHandler;
        this.stat = ranking;
    }

    @Override
    public void run() {
        // The title takes the nickname; the other four views take numeric counts as format
        // arguments.
        this.handler.fragment.titleView.setText(this.handler.activity.getString(R.string.fragment_player_tips_title, this.stat.name));
        this.handler.fragment.sumPointsView.setText(this.handler.activity.getString(R.string.fragment_player_tips_sum_point, this.stat.points));
        this.handler.fragment.tipNumberView.setText(this.handler.activity.getString(R.string.fragment_player_tips_tip_number, this.stat.tipNumber));
        this.handler.fragment.matchTipNumberView.setText(this.handler.activity.getString(R.string.fragment_player_tips_match_win_tip_number, this.stat.matchWinTipNumber));
        this.handler.fragment.resultTipNumberView.setText(this.handler.activity.getString(R.string.fragment_player_tips_result_win_tip_number, this.stat.resultWinTipNumber));
    }
}
