/*
 * Runnable, posted with a delay, that logs and asks the loader's fragment for items with an
 * argument of 0.
 */
package com.mirilix.fragment;

import com.mirilix.ui.AppLog;

class PlayerTipsLoadMoreRunnable implements Runnable {
    final PlayerTipsDelayedLoader loader;

    PlayerTipsLoadMoreRunnable(PlayerTipsDelayedLoader delayedLoader) {
        this.loader = delayedLoader;
    }

    @Override
    public void run() {
        AppLog.logMessage("PlayerTipsFragment - loadMoreItem with postDelayed");
        this.loader.fragment.loadMoreItem(0);
    }
}
