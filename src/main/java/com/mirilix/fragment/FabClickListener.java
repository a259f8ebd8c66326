/*
 * Floating-button handler on the subscriptions list. If the fragment's activity is still reachable
 * through its weak reference, it opens the new-subscription search screen with an empty argument
 * bundle.
 */
package com.mirilix.fragment;

import android.os.Bundle;

import com.mirilix.app.MainActivity;

class FabClickListener implements android.view.View.OnClickListener {

    final SubscriptionsFragment fragment;

    FabClickListener(SubscriptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.view.View view) {

        // recupero la main activity
        if (fragment.activityRef != null) {
            MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
            if (mainActivity != null) {
                mainActivity.addNewSubscribeFragment(new Bundle());
            }
        }

    }
}
