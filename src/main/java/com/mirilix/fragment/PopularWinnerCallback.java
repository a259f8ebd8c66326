/*
 * Passed to animateBar by PopularWinnerRunnable. When invoked, it refreshes team statistics from
 * the runnable's stored stats and ignores its own argument.
 */
package com.mirilix.fragment;

import com.mirilix.callback.JsonCallback;

import org.json.JSONObject;

class PopularWinnerCallback implements JsonCallback {
    final PopularWinnerRunnable owner;

    PopularWinnerCallback(PopularWinnerRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onJsonResult(JSONObject result) {
        owner.owner.fragment.refreshTeamStat(owner.stats);
    }
}
