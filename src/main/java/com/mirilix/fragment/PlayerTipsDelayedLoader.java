/*
 * Posted with a delay by PlayerTipsFragment. When it fires, it switches to the activity's UI
 * thread and runs PlayerTipsLoadMoreRunnable with this loader.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;

class PlayerTipsDelayedLoader implements Runnable {
    final PlayerTipsFragment fragment;
    final MainActivity activity;

    PlayerTipsDelayedLoader(PlayerTipsFragment fragment, MainActivity mainActivity) {
        super();
        this.fragment = fragment;
        this.activity = mainActivity;
    }

    /**
     * The activity was captured when the loader was posted and is held strongly, not through the
     * fragment's weak reference.
     */
    public void run() {
        this.activity.runOnUiThread(new PlayerTipsLoadMoreRunnable(this));
    }
}
