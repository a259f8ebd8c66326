package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.MatchScoreCallback;
import com.mirilix.model.MatchScore;

/**
 * Stores the picked group in the activity preferences, then reloads the selected group.
 */
class TipUpdateCallback implements MatchScoreCallback {
    final MatchPlayersTipFragment fragment;

    TipUpdateCallback(MatchPlayersTipFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onMatchScore(MatchScore group) {
        if (fragment.activityRef != null) {
            MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
            if (mainActivity != null) {
                // The group is saved before the reload so that the reload sees it.
                mainActivity.preferences.saveSelectedGroup(group);
                fragment.loadSelectedGroup();
            }
        }
    }
}
