package com.mirilix.fragment;

import com.mirilix.callback.JsonCallback;

import org.json.JSONObject;

/**
 * Keeps matchId and tipType for the bar animation and the callback that follows it.
 */
class RequestCallback implements JsonCallback {
    final MatchFragment fragment;
    final int matchId;
    final int tipType;

    RequestCallback(MatchFragment fragment, int matchId, int tipType) {
        this.fragment = fragment;
        this.matchId = matchId;
        this.tipType = tipType;
    }

    @Override
    public void onJsonResult(JSONObject result) {
        // matchId is passed where animateBar otherwise receives a percent value.
        fragment.animateBar(fragment.drawPercentBar, matchId, result, new LoginResponseCallback(this));
    }
}
