/*
 * Does nothing; showSubscribeGroupDialog passes it to the builder as the positive-button listener
 * before rewiring that button.
 */
package com.mirilix.ui;

import android.content.DialogInterface;

final class NoOpSubscribeClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
