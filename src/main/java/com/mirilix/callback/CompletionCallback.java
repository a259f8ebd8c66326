/*
 * Declares a callback with no arguments and no result, invoked through onComplete.
 */
package com.mirilix.callback;

public interface CompletionCallback {
    void onComplete();
}
