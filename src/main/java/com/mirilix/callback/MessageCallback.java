/*
 * Declares a callback that delivers one String result through onMessage.
 */
package com.mirilix.callback;

public interface MessageCallback {
    void onMessage(String result);
}
