/*
 * Turns off the fragment's refresh indicator; MatchTipStatListener posts this to the UI thread
 * before it parses.
 */
package com.mirilix.fragment;

class RefreshStopRunnable implements Runnable {
    final MatchTipStatListener owner;

    RefreshStopRunnable(MatchTipStatListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.refreshLayout.setRefreshing(false);
    }
}
