package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.MatchScoreCallback;
import com.mirilix.model.MatchScore;

/**
 * Saves the picked group as the selected one and reloads it so the screen reflects it.
 */
class MatchScoreListener implements MatchScoreCallback {
    final MatchFragment fragment;

    MatchScoreListener(final MatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMatchScore(final MatchScore group) {
        // The score is neither saved nor shown if the activity is gone, since preferences are
        // reached through it.
        if (fragment.activityRef != null) {
            MainActivity activity = (MainActivity) fragment.activityRef.get();

            if (activity != null) {
                activity.preferences.saveSelectedGroup(group);

                fragment.loadSelectedGroup();
            }
        }
    }
}
