package com.mirilix.callback;

import com.mirilix.model.MatchScore;

/**
 * Receives an updated match score.
 */
public interface MatchScoreCallback {
    void onMatchScore(MatchScore matchScore);
}
