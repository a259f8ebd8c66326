/*
 * Receives the reply of the groups sync started after a subscribe request and ignores it.
 */
package com.mirilix.ui;

import com.mirilix.callback.StringCallback;

class SubscribeGroupNoOpCallback implements StringCallback {
    final SubscribeGroupCallback owner;
    SubscribeGroupNoOpCallback(SubscribeGroupCallback outer) {
        this.owner = outer;
    }
    @Override
    public void onString(String result) {

    }
}
