package com.mirilix.callback;

import com.mirilix.model.Team;

/**
 * Receives a Team object, despite the parameter name.
 */
public interface ModelCallback {
    void onModel(Team match);
}
