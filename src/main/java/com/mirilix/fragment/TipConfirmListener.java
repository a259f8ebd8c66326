/*
 * When the tip dialog calls onError, the fragment starts a match sync through refreshTipsAsync,
 * which ignores the call while a sync is running.
 */
package com.mirilix.fragment;

import com.mirilix.callback.ErrorCallback;

class TipConfirmListener implements ErrorCallback {
    final TipClickListener clickListener;

    TipConfirmListener(TipClickListener tipClickListener) {
        this.clickListener = tipClickListener;
    }

    @Override
    public void onError() {
        this.clickListener.matchFragment.refreshTipsAsync();
    }
}
