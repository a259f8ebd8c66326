package com.mirilix.callback;

import com.mirilix.model.Event;

/**
 * Receives an Event object.
 */
public interface EventCallback {
    void onEvent(Event event);
}
