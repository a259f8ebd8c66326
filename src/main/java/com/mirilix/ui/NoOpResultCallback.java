/*
 * Discards the result of the groups sync started by DeleteUserCallback, while holding a reference
 * to that callback.
 */
package com.mirilix.ui;

import com.mirilix.callback.StringCallback;

// late sync callback: no-op
class NoOpResultCallback implements StringCallback {
    final DeleteUserCallback parent;

    NoOpResultCallback(final DeleteUserCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onString(String result) {
    }
}
