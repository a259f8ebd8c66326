/*
 * Sends a save-button click to saveGroup, which validates the form before anything is sent.
 */
package com.mirilix.fragment;

import android.view.View;

class SaveGroupClickListener implements View.OnClickListener {

    final SettingsEditGroupFragment fragment;

    SaveGroupClickListener(SettingsEditGroupFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.saveGroup();
    }
}
