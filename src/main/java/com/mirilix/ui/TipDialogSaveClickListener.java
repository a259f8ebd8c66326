/*
 * Save-button handler for the tip dialog. It checks for a network connection, then validates the
 * two score fields in turn. Only when both pass does it show a progress dialog and start the tip
 * save in the background with the raw strings. Team 1 is checked first, so at most one toast
 * appears, naming the team whose field failed.
 */
package com.mirilix.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.callback.StringCallback;

final class TipDialogSaveClickListener implements View.OnClickListener {
    final MainActivity activity;
    final EditText team1Input;
    final com.mirilix.model.MatchRecord match;
    final EditText team2Input;
    final StringCallback callback;

    TipDialogSaveClickListener(MainActivity activity, EditText team1Input, com.mirilix.model.MatchRecord match, EditText team2Input, StringCallback callback) {
        this.activity = activity;
        this.team1Input = team1Input;
        this.match = match;
        this.team2Input = team2Input;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (DeviceInfo.isNetworkAvailable(activity)) {
            // The text is read only after the network check, so no validation runs while offline.
            final String team1Value = String.valueOf(team1Input.getText());
            // Empty, negative, non-numeric or overlong text gets the toast, not the save.
            if (TextUtils.isEmpty(team1Value) || !team1Value.matches("\\d{1,9}")) {
                Toast.makeText(activity, activity.getString(R.string.tip_dialog_tip_team_required, match.team1), Toast.LENGTH_LONG).show();
            } else {
                final String team2Value = String.valueOf(team2Input.getText());
                // Example: "2" and "10" pass, while "", "-1", "2.5" and the ten-digit "1234567890"
                // fail. The nine-digit cap keeps any value below int's 2,147,483,647.
                if (TextUtils.isEmpty(team2Value) || !team2Value.matches("\\d{1,9}")) {
                    Toast.makeText(activity, activity.getString(R.string.tip_dialog_tip_team_required, match.team2), Toast.LENGTH_LONG).show();
                } else {
                    AppLog.logMessage("Dialog - showTipDialog, data ready to save!");
                    Dialogs.showProgressDialog(activity, activity.getString(R.string.save_tip_progressdialog_title), activity.getString(R.string.save_tip_progressdialog_content), false);
                    // match.id is sent as the match id, and the scores stay strings, so "03" is
                    // sent exactly as typed.
                    BackgroundTasks.startTipSave(activity, match.id, team1Value, team2Value, callback);
                }
            }
        } else {
            Dialogs.showNoInternetToast(activity);
        }
    }
}
