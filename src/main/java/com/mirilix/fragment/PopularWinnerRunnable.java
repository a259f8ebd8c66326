/*
 * Fills the popular-winner views on the UI thread from the values that MatchTipStatListener
 * parsed, then starts the bar animation with the full stats JSON. The winner code selects a label
 * built from the match's team names and the draw string. Any code outside 0 to 6, such as the 99
 * used when nobody tipped, shows "-". All fields are final and are set once by the constructor.
 */
package com.mirilix.fragment;

import com.mirilix.app.R;

import org.json.JSONObject;

class PopularWinnerRunnable implements Runnable {
    final MatchTipStatListener owner;
    final int winner;
    final int tip;
    final int totalTip;
    final int percent;
    final JSONObject stats;

    PopularWinnerRunnable(MatchTipStatListener owner, int winner, int tip, int totalTip, int percent, JSONObject stats) {
        this.owner = owner;
        this.winner = winner;
        this.tip = tip;
        this.totalTip = totalTip;
        this.percent = percent;
        this.stats = stats;
    }

    @Override
    public void run() {
        String strWinner;

        // Codes 0 to 2 name a single outcome, while 3 to 6 list several. For example, 5 gives
        // "team1, team2" and 6 adds the draw text to that.
        if (winner == 0) {
            strWinner = owner.activity.getString(R.string.draw);
        } else if (winner == 1) {
            strWinner = owner.fragment.match.team1;
        } else if (winner == 2) {
            strWinner = owner.fragment.match.team2;
        } else if (winner == 3) {
            strWinner = owner.fragment.match.team1 + ", " + owner.activity.getString(R.string.draw);
        } else if (winner == 4) {
            strWinner = owner.fragment.match.team2 + ", " + owner.activity.getString(R.string.draw);
        } else if (winner == 5) {
            strWinner = owner.fragment.match.team1 + ", " + owner.fragment.match.team2;
        } else if (winner == 6) {
            strWinner = owner.fragment.match.team1 + ", " + owner.fragment.match.team2 + ", " + owner.activity.getString(R.string.draw);
        } else {
            strWinner = "-";
        }

        owner.fragment.popularWinnerName.setText(owner.activity.getString(R.string.fragment_match_stat_popular_winner_name, strWinner));
        owner.fragment.popularWinnerNumbers.setText(owner.activity.getString(R.string.fragment_match_stat_popular_winner_numbers, String.valueOf(tip), String.valueOf(totalTip)));

        // The percent value sets how far popularWinnerBar fills, and PopularWinnerCallback carries
        // the stats on to the team statistics step.
        owner.fragment.animateBar(owner.fragment.popularWinnerBar, percent, stats, new PopularWinnerCallback(this));
    }
}
