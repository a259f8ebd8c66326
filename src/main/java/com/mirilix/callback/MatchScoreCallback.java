package com.mirilix.callback;

import com.mirilix.model.MatchScore;

/**
 * Receives the group chosen in the group selection dialog.
 */
public interface MatchScoreCallback {
    void onMatchScore(MatchScore group);
}
