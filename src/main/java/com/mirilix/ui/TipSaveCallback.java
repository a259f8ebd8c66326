/*
 * Receives the tip-save response and posts it to the UI thread as a TipSaveResultRunnable. That
 * runnable reads the activity and the ErrorCallback kept here.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.ErrorCallback;
import com.mirilix.callback.StringCallback;

// Forwards tip save result back to main thread
final class TipSaveCallback implements StringCallback {
    final MainActivity activity;
    final ErrorCallback callback;

    TipSaveCallback(MainActivity activity, ErrorCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onString(String response) {
        activity.runOnUiThread(new TipSaveResultRunnable(this, response));
    }
}
