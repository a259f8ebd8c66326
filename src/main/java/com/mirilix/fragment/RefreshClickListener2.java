/*
 * Refresh button handler for the players-tips fragment. It hides the soft keyboard, then reloads
 * the list starting from the first item (offset 0).
 */
package com.mirilix.fragment;

import android.view.View;

import com.mirilix.app.MainActivity;
import com.mirilix.ui.DeviceInfo;

class RefreshClickListener2 implements View.OnClickListener {
    final MainActivity activity;
    final MatchPlayersTipFragment fragment;

    RefreshClickListener2(MatchPlayersTipFragment fragment, MainActivity mainActivity) {
        super();
        this.fragment = fragment;
        this.activity = mainActivity;
    }

    public void onClick(View view) {
        // The keyboard is hidden before the reload starts.
        DeviceInfo.hideKeyboard(this.activity);
        fragment.loadMoreItems(0);
    }
}
