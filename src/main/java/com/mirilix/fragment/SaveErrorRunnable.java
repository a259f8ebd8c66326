/*
 * Posted to the UI thread when handling the save reply throws. It shows the same long
 * communication_error toast as the two status-based error runnables.
 */
package com.mirilix.fragment;

import android.widget.Toast;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;

class SaveErrorRunnable implements Runnable {

    final GroupSaveResponseListener parent;
    final MainActivity activity;

    SaveErrorRunnable(GroupSaveResponseListener parent, MainActivity activity) {

        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void run() {

        Toast.makeText(activity, activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();

    }
}
