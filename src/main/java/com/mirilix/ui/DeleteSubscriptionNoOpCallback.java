/*
 * A StringCallback whose onString does nothing, so the answer of the group resync started after an
 * unsubscribe is dropped.
 */
package com.mirilix.ui;

import com.mirilix.callback.StringCallback;

class DeleteSubscriptionNoOpCallback implements StringCallback {
    final DeleteSubscriptionCallback owner;
    DeleteSubscriptionNoOpCallback(DeleteSubscriptionCallback outer) {
        this.owner = outer;
    }
    @Override
    public void onString(String result) {

    }
}
