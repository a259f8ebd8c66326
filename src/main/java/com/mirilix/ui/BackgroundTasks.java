/*
 * Static launchers for server requests. Most of them wrap their arguments in a small Runnable and
 * run it on a new Thread, and the result comes back through the supplied callback; callers such as
 * DeleteUserCallback and TipSaveCallback move it to the UI thread with runOnUiThread. The two sync
 * launchers instead read a last-sync timestamp from the local params table on the caller's thread.
 * They pass it to WebserverConnection together with a callback that also carries the time the load
 * began. startSync calls WebserverConnection directly without starting a thread.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.MessageCallback;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.Event;
import com.mirilix.model.MatchScore;
import com.mirilix.types.SyncKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BackgroundTasks
{
    /**
     * Each call creates and starts its own Thread, so two quick calls run two requests in
     * parallel.
     */
    public static void startRegistration(MainActivity activity, String email, String password, StringCallback callback) {
        new Thread(new PairStringTask(activity, email, password, callback)).start();
    }

    /**
     * Unlike the other launchers, this one reports through a MessageCallback, which is passed on
     * to WebserverConnection.matchStat.
     */
    public static void startMatchStat(MainActivity activity, String groupId, String matchId, MessageCallback messageCallback) {
        new Thread(new PairStringDialogTask(activity, groupId, matchId, messageCallback)).start();
    }

    public static void startLogin(MainActivity activity, String email, String password, StringCallback callback) {
        new Thread(new PairStringAltTask(activity, email, password, callback)).start();
    }

    public static void startMatchesSync(MainActivity activity, StringCallback callback) {
        // Raw List and Map types; the key list holds only the one param name to look up.
        final List keys = new ArrayList();
        keys.add(SyncKey.LAST_MATCHES_SYNC);
        final Map lastSyncData = activity.databaseHelper.selectParamsByNames(keys);
        final String lastSyncString = activity.databaseHelper.getParamValue(lastSyncData, SyncKey.LAST_MATCHES_SYNC);
        // If the param is absent (null), 0 is sent as the last-sync value.
        long lastSync = 0;
        if (lastSyncString != null) {
            // A stored non-numeric value throws NumberFormatException to the caller, because
            // nothing here catches it.
            lastSync = Long.parseLong(lastSyncString);
        }

        // Taken before the request goes out, then handed to MatchesSyncCallback together with the
        // caller's callback.
        final long loadStarted = Long.valueOf(DeviceInfo.getUtcTimestamp());

        // No Thread is started here, unlike most of the launchers in this class.
        WebserverConnection.sendGetMatches(activity, lastSync, new MatchesSyncCallback(activity, loadStarted, callback));
    }

    /**
     * Same steps as startMatchesSync, but with the group-sync key, sendGetGroups and
     * GroupSyncCallback.
     */
    public static void startGroupsSync(MainActivity activity, StringCallback callback) {
        final List keys = new ArrayList();
        keys.add(SyncKey.LAST_GROUP_SYNC);
        final Map lastSyncData = activity.databaseHelper.selectParamsByNames(keys);
        final String lastSyncString = activity.databaseHelper.getParamValue(lastSyncData, SyncKey.LAST_GROUP_SYNC);
        long lastSync = 0;
        if (lastSyncString != null) {
            lastSync = Long.parseLong(lastSyncString);
        }

        final long loadStarted = Long.valueOf(DeviceInfo.getUtcTimestamp());

        WebserverConnection.sendGetGroups(activity, lastSync, new GroupSyncCallback(activity, loadStarted, callback));
    }

    public static void startMyGroupUsers(MainActivity activity, int groupId, String search, String order, int limit, StringCallback callback) {
        new Thread(new SyncMatchesTask(activity, groupId, search, order, limit, callback)).start();
    }

    /**
     * This starts the tip save. The two strings are the team scores.
     */
    public static void startTipSave(MainActivity activity, int matchId, String tipLeft, String tipRight, StringCallback callback) {
        new Thread(new SyncGroupTask(activity, matchId, tipLeft, tipRight, callback)).start();
    }

    /**
     * groupId is a String here, but it is an int in startMyGroupUsers, startRanking and
     * startPlayerTips.
     */
    public static void startDeleteUser(MainActivity activity, String groupId, Event user, StringCallback callback) {
        new Thread(new SyncUserTask(activity, groupId, user, callback)).start();
    }

    public static void startGroupAction(MainActivity activity, MatchScore group, StringCallback callback) {
        new Thread(new SyncGroupSelectTask(activity, group, callback)).start();
    }

    public static void startDeleteMyGroup(MainActivity activity, String groupId, StringCallback callback) {
        new Thread(new SyncTokenTask(activity, groupId, callback)).start();
    }

    public static void startNewSubscribeGroups(MainActivity activity, String search, String order, int limit, StringCallback callback) {
        new Thread(new PairStringIntTask(activity, search, order, limit, callback)).start();
    }

    public static void startSubscribeGroup(MainActivity activity, String groupId, StringCallback callback) {
        new Thread(new SingleStringTask(activity, groupId, callback)).start();
    }

    public static void startDeleteGroupSubscription(MainActivity activity, String groupId, StringCallback callback) {
        new Thread(new SingleStringCallbackTask(activity, groupId, callback)).start();
    }

    public static void startPasswordChange(MainActivity activity, String oldPassword, String newPassword, StringCallback callback) {
        new Thread(new PairStringCallbackTask(activity, oldPassword, newPassword, callback)).start();
    }

    /**
     * matchId is a String while groupId is an int; both are handed unchanged to MultiFieldTask.
     */
    public static void startMatchPlayersTip(MainActivity activity, int groupId, String matchId, String search, String order, int limit, StringCallback callback) {
        new Thread(new MultiFieldTask(activity, groupId, matchId, search, order, limit, callback)).start();
    }

    public static void startRanking(MainActivity activity, int groupId, String search, int limit, StringCallback callback) {
        new Thread(new IntStringIntTask(activity, groupId, search, limit, callback)).start();
    }

    /**
     * All three ints are positional: userId, groupId, limit go to ThreeIntTask in that same order,
     * and the compiler cannot catch a swap.
     */
    public static void startPlayerTips(MainActivity activity, int userId, int groupId, int limit, StringCallback callback) {
        new Thread(new ThreeIntTask(activity, userId, groupId, limit, callback)).start();
    }

    /**
     * Sends the payment-hash request on the caller's thread, with no Runnable wrapper.
     */
    public static void startSync(MainActivity activity, StringCallback callback) {
        WebserverConnection.sendGetPaymentHash(activity, callback);
    }

    /**
     * surname and state become PairStringDeleteTask's first and second, which it passes to
     * WebserverConnection.sendSavePayment.
     */
    public static void startPairDeleteTask(MainActivity activity, String surname, String state, StringCallback callback) {
        new Thread(new PairStringDeleteTask(activity, surname, state, callback)).start();
    }
}
