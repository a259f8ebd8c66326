package com.mirilix.fragment;

import com.mirilix.callback.JsonCallback;

import org.json.JSONObject;

/**
 * Keeps the draw and team 2 percentages for the bar animations that follow team 1's.
 */
class RequestCallback implements JsonCallback {
    final MatchFragment fragment;
    final int drawPercent;
    final int team2Percent;

    RequestCallback(MatchFragment fragment, int drawPercent, int team2Percent) {
        this.fragment = fragment;
        this.drawPercent = drawPercent;
        this.team2Percent = team2Percent;
    }

    @Override
    public void onJsonResult(JSONObject result) {
        fragment.animateBar(fragment.drawPercentBar, drawPercent, result, new LoginResponseCallback(this));
    }
}
