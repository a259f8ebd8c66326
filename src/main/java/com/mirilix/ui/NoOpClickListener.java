/*
 * Dialog button handler with an empty body, so pressing the button runs no code here.
 */
package com.mirilix.ui;

import android.content.DialogInterface;

// no-op click listener
final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
