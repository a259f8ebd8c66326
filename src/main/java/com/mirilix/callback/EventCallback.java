package com.mirilix.callback;

import com.mirilix.model.Event;

/**
 * Receives the group member whose removal succeeded.
 */
public interface EventCallback {
    void onEvent(Event user);
}
