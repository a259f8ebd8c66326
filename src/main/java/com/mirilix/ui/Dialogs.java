/*
 * Builds and shows the app's alert and progress dialogs and keeps the last dialog of each kind in
 * a static field, so that a later dismiss call, often from a background reply, can close it
 * without holding a reference. Several confirm dialogs give the builder a no-op positive listener
 * and then replace that button's click handler after show(), so a tap starts a request instead of
 * closing the dialog. In the shown delete-group and subscribe flows, that handler checks the
 * network, shows the progress dialog and starts a background call. A result task on the UI thread
 * then dismisses the progress dialog and, on STATUS OK, the confirm dialog. All dismiss methods
 * swallow exceptions, and no field is cleared after dismissal.
 */
package com.mirilix.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.adapter.GroupSelectListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.callback.ActionCallback;
import com.mirilix.callback.CompletionCallback;
import com.mirilix.callback.ErrorCallback;
import com.mirilix.callback.EventCallback;
import com.mirilix.callback.MatchScoreCallback;
import com.mirilix.callback.ModelCallback;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.Event;
import com.mirilix.model.MatchRecord;
import com.mirilix.model.MatchScore;
import com.mirilix.model.Team;

import java.util.ArrayList;

public class Dialogs {

    /**
     * Only one progress dialog is tracked; showProgressDialog dismisses the previous one before
     * replacing it.
     */
    private static ProgressDialog progressDialog;
    /**
     * The confirm-dialog fields are overwritten without dismissing the dialog they held, while the
     * generic and progress dialogs are dismissed before they are replaced.
     */
    private static AlertDialog genericDialog;
    private static AlertDialog tipDialog;
    private static AlertDialog deleteUserDialog;
    private static AlertDialog deleteGroupDialog;
    private static AlertDialog subscribeDialog;
    private static AlertDialog deleteSubscriptionDialog;
    private static AlertDialog groupSelectDialog;

    /**
     * Shows the tip editor for one match, with both teams' flags and names and the current tips
     * prefilled in the two fields.
     */
    public static void showTipDialog(MainActivity activity, final MatchRecord match, final ErrorCallback callback) {
        AppLog.logMessage("Dialog - showTipDialog");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity,
                R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle(activity.getString(R.string.tip_dialog_title));
        alertDialogBuilder.setCancelable(true);

        View view = activity.getLayoutInflater().inflate(R.layout.tip_dialog_content, null);
        alertDialogBuilder.setView(view);
        DialogInterface.OnClickListener dialogOnNegativeClickListener = new DismissDialogListener();
        DialogInterface.OnClickListener dialogOnPositiveClickListener = new NoOpClickListener();

        // The cancel button gets the dismissing listener, and the save button gets a no-op one.
        alertDialogBuilder.setNegativeButton(R.string.btn_cancel, dialogOnNegativeClickListener);
        alertDialogBuilder.setPositiveButton(R.string.btn_save, dialogOnPositiveClickListener);

        final EditText tipEdit1 = (EditText) view.findViewById(R.id.editTextTipTeamLeft);
        final EditText tipEdit2 = (EditText) view.findViewById(R.id.editTextTipTeamRight);
        // The flag is looked up by the team name turned into a resource name, e.g. "South Korea"
        // becomes drawable south_korea, so each team needs a matching drawable.
        Drawable flag1 = DeviceInfo.getDrawableByName(activity, DeviceInfo.toResourceName(activity, match.team1));
        ImageView team1FlagImageView = (ImageView) view.findViewById(R.id.imageViewFlagLeft);
        team1FlagImageView.setImageDrawable(flag1);
        TextView team1TextView = (TextView) view.findViewById(R.id.textViewTeamLeft);
        team1TextView.setText(match.team1);
        // A value of -1 marks a match with no tip yet; the field then shows 0 instead.
        if (match.tipTeam1 != -1) {
            tipEdit1.setText(String.valueOf(match.tipTeam1));
        } else {
            tipEdit1.setText("0");
        }
        // Moves the cursor to the end of the prefilled text so that typing appends to it.
        tipEdit1.setSelection(tipEdit1.getText().length());
        if (match.tipTeam2 != -1) {
            tipEdit2.setText(String.valueOf(match.tipTeam2));
        } else {
            tipEdit2.setText("0");
        }
        tipEdit2.setSelection(tipEdit2.getText().length());
        Drawable flag2 = DeviceInfo.getDrawableByName(activity, DeviceInfo.toResourceName(activity, match.team2));
        ImageView team2FlagImageView = (ImageView) view.findViewById(R.id.imageViewFlagRight);
        team2FlagImageView.setImageDrawable(flag2);
        TextView team2TextView = (TextView) view.findViewById(R.id.textViewTeamRight);
        team2TextView.setText(match.team2);

        // show() must come before getButton, which returns null until the dialog has been created.
        tipDialog = alertDialogBuilder.show();
        StringCallback onWebserverResultListener = new TipSaveCallback(activity, callback);
        // Replacing the positive button's handler after show() keeps the dialog open on tap; the
        // save listener receives both fields, the match and the reply callback.
        tipDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new TipDialogSaveClickListener(activity, tipEdit1, match, tipEdit2, onWebserverResultListener));
    }
    public static void dismissTipDialog() {
        try {
            if (tipDialog != null) {
                tipDialog.dismiss();
            }
        } catch (Exception ex) {}
    }

    /**
     * Confirm dialog for removing a user from a group; the user's name is inserted into the
     * message.
     */
    public static void showDeleteUserDialog(MainActivity activity, String groupId, Event user, final EventCallback callback) {
        AppLog.logMessage("Dialog - showDeleteUserDialog");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity,
                R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle(activity.getString(R.string.delete_user_dialog_title));
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setMessage(activity.getString(R.string.delete_user_dialog_content, user.name));
        DialogInterface.OnClickListener dialogOnNegativeClickListener = new DismissClickListener();
        DialogInterface.OnClickListener dialogOnPositiveClickListener = new NoOpClickListener();

        alertDialogBuilder.setNegativeButton(R.string.btn_cancel, dialogOnNegativeClickListener);
        alertDialogBuilder.setPositiveButton(R.string.btn_save, dialogOnPositiveClickListener);

        deleteUserDialog = alertDialogBuilder.show();
        StringCallback onWebserverResultListener = new DeleteUserCallback(activity, callback, user);
        // The save button is rewired after show(), as in showTipDialog, so a tap runs
        // DeleteUserClickListener with the group id and user instead of closing the dialog.
        deleteUserDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new DeleteUserClickListener(activity, groupId, user, onWebserverResultListener));
    }
    public static void dismissDeleteUserDialog() {
        try {
            if (deleteUserDialog != null) {
                deleteUserDialog.dismiss();
            }
        } catch (Exception ex) {}
    }

    /**
     * Confirm dialog for deleting one of the user's own groups; the group name is inserted into
     * the message.
     */
    public static void showDeleteMyGroupDialog(MainActivity activity, String groupId, String groupName, final CompletionCallback callback) {
        AppLog.logMessage("Dialog - showDeleteMyGroupDialog");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity,
                R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle(activity.getString(R.string.delete_my_group_dialog_title));
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setMessage(activity.getString(R.string.delete_my_group_dialog_content, groupName));
        DialogInterface.OnClickListener dialogOnNegativeClickListener = new CloseDialogClickListener();
        // NoOpClickListener2 does nothing; the handler that does the work is attached to the
        // button after show().
        DialogInterface.OnClickListener dialogOnPositiveClickListener = new NoOpClickListener2();

        alertDialogBuilder.setNegativeButton(R.string.btn_cancel, dialogOnNegativeClickListener);
        alertDialogBuilder.setPositiveButton(R.string.btn_save, dialogOnPositiveClickListener);

        deleteGroupDialog = alertDialogBuilder.show();
        // DeleteMyGroupCallback starts a groups sync, and its result task closes this dialog
        // through dismissDeleteMyGroupDialog when STATUS is OK.
        StringCallback onWebserverResultListener = new DeleteMyGroupCallback(activity, callback);
        // Set after show() so that a tap starts the delete through DeleteMyGroupClickListener
        // rather than dismissing the dialog; without a network the dialog stays open and a toast
        // is shown.
        deleteGroupDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new DeleteMyGroupClickListener(activity, groupId, onWebserverResultListener));
    }
    public static void dismissDeleteMyGroupDialog() {
        try {
            if (deleteGroupDialog != null) {
                deleteGroupDialog.dismiss();
            }
        } catch (Exception ex) {}
    }

    /**
     * Confirm dialog for subscribing to the given Team, whose name is inserted into the message.
     */
    public static void showSubscribeGroupDialog(MainActivity activity, Team subscription, final ModelCallback callback) {
        AppLog.logMessage("Dialog - showSubscribeGroupDialog");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity,
                R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle(activity.getString(R.string.subscribe_group_dialog_title));
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setMessage(activity.getString(R.string.subscribe_group_dialog_content, subscription.name));
        DialogInterface.OnClickListener dialogOnNegativeClickListener = new DismissSubscribeClickListener();
        DialogInterface.OnClickListener dialogOnPositiveClickListener = new NoOpSubscribeClickListener();

        alertDialogBuilder.setNegativeButton(R.string.btn_cancel, dialogOnNegativeClickListener);
        alertDialogBuilder.setPositiveButton(R.string.btn_save, dialogOnPositiveClickListener);

        subscribeDialog = alertDialogBuilder.show();
        StringCallback onWebserverResultListener = new SubscribeGroupCallback(activity, callback, subscription);
        // On success, SubscribeGroupResultTask dismisses this dialog and passes the same Team to
        // the ModelCallback.
        subscribeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new SubscribeGroupClickListener(activity, subscription, onWebserverResultListener));
    }
    public static void dismissSubscribeGroupDialog() {
        try {
            if (subscribeDialog != null) {
                subscribeDialog.dismiss();
            }
        } catch (Exception ex) {}
    }

    /**
     * Confirm dialog for ending a group subscription; the save button is rewired after show() to
     * DeleteSubscriptionClickListener with the group id.
     */
    public static void showDeleteSubscriptionDialog(MainActivity activity, String groupId, String groupName, final ActionCallback callback) {
        AppLog.logMessage("Dialog - showDeleteGroupSubscriptionDialog");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity,
                R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle(activity.getString(R.string.delete_group_subscription_dialog_title));
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setMessage(activity.getString(R.string.delete_group_subscription_dialog_content, groupName));
        DialogInterface.OnClickListener dialogOnNegativeClickListener = new DismissDialogListener();
        DialogInterface.OnClickListener dialogOnPositiveClickListener = new NoOpClickListener();

        alertDialogBuilder.setNegativeButton(R.string.btn_cancel, dialogOnNegativeClickListener);
        alertDialogBuilder.setPositiveButton(R.string.btn_save, dialogOnPositiveClickListener);

        deleteSubscriptionDialog = alertDialogBuilder.show();
        StringCallback onWebserverResultListener = new DeleteSubscriptionCallback(activity, callback);
        deleteSubscriptionDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new DeleteSubscriptionClickListener(activity, groupId, onWebserverResultListener));
    }
    public static void dismissDeleteSubscriptionDialog() {
        try {
            if (deleteSubscriptionDialog != null) {
                deleteSubscriptionDialog.dismiss();
            }
        } catch (Exception ex) {}
    }

    /**
     * Lists the groups with deleted 0, sorted by name. A choice in the list goes to the callback,
     * and the dialog only has a cancel button.
     */
    public static void showGroupSelectDialog(MainActivity activity, MatchScore group, final MatchScoreCallback callback) {
        AppLog.logMessage("Dialog - showDeleteGroupSubscriptionDialog");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity,
                R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle(activity.getString(R.string.group_select_dialog_title));
        alertDialogBuilder.setCancelable(true);
        View view = activity.getLayoutInflater().inflate(R.layout.group_select_dialog_content, null);
        ListView groupsListView = (ListView) view.findViewById(R.id.listViewGroups);
        MatchScore filter = new MatchScore();
        filter.deleted = 0;
        // The cast requires selectGroups to return an ArrayList; any other List implementation
        // throws ClassCastException here.
        ArrayList<MatchScore> groups = (ArrayList<MatchScore>) activity.databaseHelper.selectGroups(filter, "grp_name", "ASC");
        // The adapter and the item listener are attached to the inflated view before show(), so
        // the list is filled when the dialog appears.
        groupsListView.setAdapter(new GroupSelectListAdapter(activity,
                groups, group));
        groupsListView.setOnItemClickListener(new GroupSelectItemClickListener(groupsListView, callback));

        alertDialogBuilder.setView(view);
        DialogInterface.OnClickListener dialogOnNegativeClickListener = new DismissDialogListener();
        alertDialogBuilder.setNegativeButton(R.string.btn_cancel, dialogOnNegativeClickListener);
        groupSelectDialog = alertDialogBuilder.show();
    }
    public static void dismissGroupSelectDialog() {
        try {
            if (groupSelectDialog != null) {
                groupSelectDialog.dismiss();
            }
        } catch (Exception ex) {}
    }

    /**
     * Dismisses the previous progress dialog first, so at most one tracked progress dialog is on
     * screen; with cancelable false, the back key cannot close it.
     */
    public static void showProgressDialog(MainActivity activity, String title, String message, boolean cancelable) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }
    /**
     * Called both before each new progress dialog and by the result tasks, so it can run again on
     * a dialog that was already dismissed.
     */
    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {}
    }

    /**
     * Puts the cancel label in the positive-button slot with no listener, and the upgrade label in
     * the negative-button slot with PremiumUpgradeClickListener; a button with a null listener
     * still closes the dialog when tapped.
     */
    public static void showPremiumDialog(MainActivity activity) {
        showGenericDialog(activity, activity.getString(R.string.premium_content_dialog_title),
                activity.getString(R.string.premium_content_dialog_description), true,
                activity.getString(R.string.btn_cancel), null, activity.getString(R.string.btn_upgrade_to_premium),
                new PremiumUpgradeClickListener(activity));
    }

    /**
     * Replaces any open generic dialog with a new one. An empty button text leaves that button
     * out, and both texts must be non-null because equals is called on them.
     */
    public static void showGenericDialog(MainActivity activity, String title, String message, boolean cancelable, String positiveButtonText,
                                         DialogInterface.OnClickListener positiveButtonOnClickListener, String negativeButtonText,
                                        DialogInterface.OnClickListener negativeButtonOnClickListener) {
        dismissGenericDialog();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity,
                R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(cancelable);
        if (!positiveButtonText.equals("")) {
            alertDialogBuilder.setPositiveButton(positiveButtonText, positiveButtonOnClickListener);
        }
        if (!negativeButtonText.equals("")) {
            alertDialogBuilder.setNegativeButton(negativeButtonText, negativeButtonOnClickListener);
        }
        genericDialog = alertDialogBuilder.show();
    }
    public static void dismissGenericDialog() {
        try {
            if (genericDialog != null) {
                genericDialog.dismiss();
            }
        } catch (Exception ex) {}
    }

    /**
     * Shows a long toast asking for an internet connection; it does not close any dialog.
     */
    public static void showNoInternetToast(MainActivity activity) {
        Toast.makeText(activity, activity.getString(R.string.need_internet_connection), Toast.LENGTH_LONG).show();
    }

}
