package com.mirilix.callback;

import com.mirilix.model.Team;

/**
 * Receives a group found by the search, once the subscription to it is saved.
 */
public interface ModelCallback {
    void onModel(Team group);
}
