/*
 * Declares a callback invoked through onError that carries no error details.
 */
package com.mirilix.callback;

public interface ErrorCallback {
    void onError();
}
