/*
 * Parses the popular-winner statistic from a JSON reply and hands the display work to the UI
 * thread. The refresh indicator is stopped before parsing, so it stops even when the reply is
 * malformed or its status is not OK. Only a STATUS of OK leads to a PopularWinnerRunnable. Any
 * exception, including a missing key, is logged and nothing further is shown.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.MessageCallback;
import com.mirilix.ui.AppLog;

import org.json.JSONObject;

class MatchTipStatListener implements MessageCallback {
    final MatchFragment fragment;
    final MainActivity activity;

    MatchTipStatListener(final MatchFragment fragment, final MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onMessage(final String result) {
        try {
            activity.runOnUiThread(new RefreshStopRunnable(this));

            JSONObject jsonResult = new JSONObject(result);

            if (jsonResult.getString("STATUS").equals("OK")) {
                JSONObject jsonPopularWinner = jsonResult.getJSONObject("POPULAR_WINNER");

                final int winner;
                final int tip;
                final int totalTip = jsonPopularWinner.getInt("total_tip");
                final int percent;

                // With zero total tips the other keys are not read, and winner 99 falls through to
                // the "-" label in PopularWinnerRunnable, with zero counts.
                if (totalTip > 0) {
                    winner = jsonPopularWinner.getInt("winner");
                    tip = jsonPopularWinner.getInt("tip");
                    percent = jsonPopularWinner.getInt("percent");
                } else {
                    winner = 99;
                    tip = 0;
                    percent = 0;
                }

                activity.runOnUiThread(new PopularWinnerRunnable(this, winner, tip, totalTip, percent, jsonResult));
            }
        } catch (Exception e) {
            AppLog.logMessage("MatchFragment - onMatchTipStatResultListener, Exception:");
            AppLog.logException(e);
        }
    }
}
