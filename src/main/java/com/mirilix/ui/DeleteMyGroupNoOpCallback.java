/*
 * Receives the reply of the groups sync started after a group delete and ignores it.
 */
package com.mirilix.ui;

import com.mirilix.callback.StringCallback;

class DeleteMyGroupNoOpCallback implements StringCallback {
    final DeleteMyGroupCallback owner;
    DeleteMyGroupNoOpCallback(DeleteMyGroupCallback outer) {
        this.owner = outer;
    }
    @Override
    public void onString(String result) {

    }
}
