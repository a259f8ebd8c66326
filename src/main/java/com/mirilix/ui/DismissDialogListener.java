/*
 * Closes whichever dialog was clicked; several Dialogs methods use it for their cancel button.
 */
package com.mirilix.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
