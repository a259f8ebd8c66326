/*
 * Shows the same long communication_error toast. GroupSaveResponseListener posts this one to the
 * UI thread when the save reply has no STATUS field or a JSON-null one.
 */
package com.mirilix.fragment;

import android.widget.Toast;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;

class CommunicationErrorRunnable2 implements Runnable {

    final GroupSaveResponseListener parent;
    final MainActivity activity;

    CommunicationErrorRunnable2(GroupSaveResponseListener parent, MainActivity activity) {

        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void run() {

        Toast.makeText(activity, activity.getString(R.string.communication_error), Toast.LENGTH_LONG).show();
    }
}
