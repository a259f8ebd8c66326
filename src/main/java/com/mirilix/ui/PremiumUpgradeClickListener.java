/*
 * Handler for the premium dialog's upgrade button: every click, whichever button index arrives,
 * asks the activity to start the purchase. It passes a ResultForwarder built on this listener to
 * receive the outcome.
 */
package com.mirilix.ui;

import android.content.DialogInterface;

import com.mirilix.app.MainActivity;

/**
 * The premium dialog's upgrade button: starts the premium purchase.
 */
final class PremiumUpgradeClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    PremiumUpgradeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startPurchase(new ResultForwarder(this));
    }
}
