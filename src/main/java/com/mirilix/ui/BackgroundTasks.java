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

/**
 * Starts web requests, most of them on a new thread each. Callbacks run on those worker threads,
 * not the UI thread.
 */
public class BackgroundTasks
{
    public static void startPairTask(MainActivity activity, String first, String second, StringCallback callback) {
        new Thread(new PairStringTask(activity, first, second, callback)).start();
    }

    public static void startPairDialogTask(MainActivity activity, String seasonName, String matchId, MessageCallback messageCallback) {
        new Thread(new PairStringDialogTask(activity, seasonName, matchId, messageCallback)).start();
    }

    public static void startPairTaskAlt(MainActivity activity, String first, String second, StringCallback callback) {
        new Thread(new PairStringAltTask(activity, first, second, callback)).start();
    }

    /**
     * Asks only for changes since the stored last sync time. With no stored value it sends 0 and
     * so requests everything.
     */
    public static void startMatchesSync(MainActivity activity, StringCallback callback) {
        final List keys = new ArrayList();
        keys.add(SyncKey.LAST_MATCHES_SYNC);
        final Map lastSyncData = activity.databaseHelper.selectParamsByNames(keys);
        final String lastSyncString = activity.databaseHelper.getParamValue(lastSyncData, SyncKey.LAST_MATCHES_SYNC);
        long lastSync = 0;
        if (lastSyncString != null) {
            // A stored value that is not a number throws NumberFormatException back to the caller.
            lastSync = Long.parseLong(lastSyncString);
        }

        // The time is taken before the request, so changes made while it runs are not skipped by
        // the next sync.
        final long loadStartedMs = Long.valueOf(DeviceInfo.getUtcTimestamp());

        // Runs on the calling thread. No worker thread is created here.
        WebserverConnection.sendGetMatches(activity, lastSync, new MatchesSyncCallback(activity, loadStartedMs, callback));
    }

    /**
     * Works like startMatchesSync but uses the group sync key.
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

        final long loadStartedMs = Long.valueOf(DeviceInfo.getUtcTimestamp());

        WebserverConnection.sendGetGroups(activity, lastSync, new GroupSyncCallback(activity, loadStartedMs, callback));
    }

    public static void startIntPairIntTask(MainActivity activity, int getPage, String currentSeason, String currentLeague, int tipId, StringCallback callback) {
        new Thread(new SyncMatchesTask(activity, getPage, currentSeason, currentLeague, tipId, callback)).start();
    }

    /**
     * This starts the tip save. The two strings are the team scores, even though the parameters
     * are named adminEmail and newsId.
     */
    public static void startIntPairTask(MainActivity activity, int userId, String adminEmail, String newsId, StringCallback callback) {
        new Thread(new SyncGroupTask(activity, userId, adminEmail, newsId, callback)).start();
    }

    public static void startDeleteUser(MainActivity activity, String userId, Event user, StringCallback callback) {
        new Thread(new SyncUserTask(activity, userId, user, callback)).start();
    }

    public static void startGroupAction(MainActivity activity, MatchScore userItem, StringCallback callback) {
        new Thread(new SyncGroupSelectTask(activity, userItem, callback)).start();
    }

    public static void startStringTask(MainActivity activity, String code, StringCallback callback) {
        new Thread(new SyncTokenTask(activity, code, callback)).start();
    }

    public static void startPairIntTask(MainActivity activity, String seasonName, String teamName, int intValue, StringCallback callback) {
        new Thread(new PairStringIntTask(activity, seasonName, teamName, intValue, callback)).start();
    }

    public static void startSingleStringTask(MainActivity activity, String groupName, StringCallback callback) {
        new Thread(new SingleStringTask(activity, groupName, callback)).start();
    }

    public static void startSingleStringCallbackTask(MainActivity activity, String groupName, StringCallback callback) {
        new Thread(new SingleStringCallbackTask(activity, groupName, callback)).start();
    }

    public static void startPairCallbackTask(MainActivity activity, String first, String second, StringCallback callback) {
        new Thread(new PairStringCallbackTask(activity, first, second, callback)).start();
    }

    public static void startMultiFieldTask(MainActivity activity, int matchId, String mailingAddress, String secondValue, String thirdValue, int price, StringCallback callback) {
        new Thread(new MultiFieldTask(activity, matchId, mailingAddress, secondValue, thirdValue, price, callback)).start();
    }

    public static void startIntStringIntTask(MainActivity activity, int userId, String seasonName, int intValue, StringCallback callback) {
        new Thread(new IntStringIntTask(activity, userId, seasonName, intValue, callback)).start();
    }

    public static void startThreeIntTask(MainActivity activity, int groupId, int p2, int p3, StringCallback callback) {
        new Thread(new ThreeIntTask(activity, groupId, p2, p3, callback)).start();
    }

    /**
     * Sends the request straight from the calling thread, without a worker thread.
     */
    public static void startSync(MainActivity activity, StringCallback callback) {
        WebserverConnection.sendGetPaymentHash(activity, callback);
    }

    public static void startPairDeleteTask(MainActivity activity, String surname, String state, StringCallback callback) {
        new Thread(new PairStringDeleteTask(activity, surname, state, callback)).start();
    }
}
