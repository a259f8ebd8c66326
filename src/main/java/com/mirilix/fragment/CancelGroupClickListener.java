/*
 * Handles the cancel button on the edit-group screen. If the fragment's activity can still be
 * reached through its weak reference, the click asks that activity to pop the current fragment.
 */
package com.mirilix.fragment;

import android.view.View;

import com.mirilix.app.MainActivity;

class CancelGroupClickListener implements View.OnClickListener {


    final SettingsEditGroupFragment fragment;

    CancelGroupClickListener(SettingsEditGroupFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // activityRef is only set in onAttach, so a click before attach does nothing.
        if (fragment.activityRef == null) {
            return;
        }

        MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
        if (mainActivity == null) {
            return;
        }

        mainActivity.popFragment();
    }
}
