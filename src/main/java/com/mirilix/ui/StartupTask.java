/*
 * Runnable that calls showInitialFragment with null on the held activity when run.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;

final class StartupTask implements Runnable {
    final MainActivity activity;

    StartupTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showInitialFragment(null);
    }
}
