/*
 * Shows a long toast with the communication_error text. GroupSaveResponseListener posts it to the
 * UI thread when the save reply carries a STATUS other than OK.
 */
package com.mirilix.fragment;

import android.widget.Toast;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;

class CommunicationErrorRunnable implements Runnable {

    final GroupSaveResponseListener parent;
    final MainActivity activity;

    CommunicationErrorRunnable(GroupSaveResponseListener parent, MainActivity activity) {

        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void run() {

        Toast.makeText(activity, activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
    }
}
