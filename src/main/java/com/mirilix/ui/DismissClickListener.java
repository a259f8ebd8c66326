/*
 * Dismisses the dialog on any button press; the button id is ignored.
 */
package com.mirilix.ui;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
