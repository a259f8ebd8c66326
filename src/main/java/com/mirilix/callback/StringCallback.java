/*
 * Declares a callback that delivers one String result through onString.
 */
package com.mirilix.callback;

public interface StringCallback {
    void onString(String result);
}
