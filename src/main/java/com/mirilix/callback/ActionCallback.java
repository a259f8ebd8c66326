/*
 * Declares a callback with no arguments and no result, invoked through onAction.
 */
package com.mirilix.callback;

public interface ActionCallback {
    void onAction();
}
