/*
 * Drives one circular bar animation. Each progress step writes the current percent as the bar's
 * title. At the end, the title is set to the target and the optional callback receives the stored
 * JSON, which lets MatchFragment chain one bar's animation after another.
 */
package com.mirilix.fragment;

import com.mirilix.callback.JsonCallback;
import com.mirilix.customview.CircularProgressBar;
import com.mirilix.customview.ProgressCallback;

import org.json.JSONObject;

class TeamBarProgressListener implements ProgressCallback {
    final MatchFragment matchFragment;
    final CircularProgressBar bar;
    final int targetPercent;
    final JsonCallback callback;
    final JSONObject json;

    TeamBarProgressListener(MatchFragment matchFragment, CircularProgressBar circularProgressBar, int targetPercent, JsonCallback jsonCallback, JSONObject json) {
        this.matchFragment = matchFragment;
        this.bar = circularProgressBar;
        this.targetPercent = targetPercent;
        this.callback = jsonCallback;
        this.json = json;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int percent) {
        this.bar.setTitle(percent + "%");
    }

    @Override
    public void onFinish() {
        // The final title uses targetPercent, so the label ends exact whatever the last step
        // reported. A null callback ends the chain here.
        this.bar.setTitle(this.targetPercent + "%");
        if (this.callback != null) {
            this.callback.onJsonResult(this.json);
        }
    }
}
