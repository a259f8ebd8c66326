/*
 * Receives the subscribe request's server reply and starts a groups sync whose reply is ignored.
 * It then queues SubscribeGroupResultTask on the UI thread with the reply, this callback's Team
 * and its listener.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.ModelCallback;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.Team;

final class SubscribeGroupCallback implements StringCallback {
    final MainActivity activity;
    final ModelCallback listener;
    final Team subscription;

    SubscribeGroupCallback(MainActivity activity, ModelCallback listener, Team subscription) {
        this.activity = activity;
        this.listener = listener;
        this.subscription = subscription;
    }

    @Override
    public void onString(String result) {
        BackgroundTasks.startGroupsSync(activity, new SubscribeGroupNoOpCallback(this));
        activity.runOnUiThread(new SubscribeGroupResultTask(this, result));
    }
}
