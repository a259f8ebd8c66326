/*
 * Runs on the UI thread after a save reply with STATUS OK. It reloads the group from the local
 * database, refills the form fields from it, then shows the group_saved toast.
 */
package com.mirilix.fragment;

import android.widget.Toast;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;

class GroupSavedRunnable implements Runnable {

    final GroupSaveResponseListener parent;
    final MainActivity activity;

    GroupSavedRunnable(GroupSaveResponseListener parent, MainActivity activity) {

        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void run() {

        parent.fragment.loadGroup();
        parent.fragment.populateFields();
        Toast.makeText(activity, activity.getString(R.string.group_saved), Toast.LENGTH_LONG).show();

    }
}
