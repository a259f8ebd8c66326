/*
 * Dialog button handler that dismisses its own dialog, whichever button was pressed.
 */
package com.mirilix.ui;

import android.content.DialogInterface;

final class CloseDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
