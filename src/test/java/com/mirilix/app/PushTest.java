/*
 * Checks that the GCM registration and push services start and post what they should.
 * registrations() filters Robolectric's record of started services down to
 * RegistrationIntentService. That recorded service never runs on its own, so loginSendsGcmIdOnce
 * builds it and calls onHandleIntent with the recorded Intent. It then checks that a relaunch
 * starts no second registration. Other tests start MyInstanceIDListenerService and
 * MyGcmListenerService directly and inspect the shadow NotificationManager and the receivers
 * resolved for ACTION_MY_PACKAGE_REPLACED.
 */
package com.mirilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.mirilix.ui.GcmRegIdPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The GCM id sent after a login, a token refresh, the result notification and the
 * package-replaced receiver, run with the Play services stand-ins and the stand-in tip server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The application instance, taken after AppDriver.start in setUp.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppDriver.stop();
    }

    @Test
    public void loginSendsGcmIdOnce() {
        MainActivity activity = AppDriver.loginAsNewUser();
        AppDriver.waitUntil(() -> registrations().size() == 1);
        Intent started = registrations().get(0);
        // The recorded start is replayed by hand. Once it is handled, the stored preferences say
        // no further send of the id is needed.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().get().onHandleIntent(started);
        assertFalse(GcmRegIdPrefs.isSendGcmRegIdNeeded(activity.preferences));
        activity.finish();
        MainActivity again = AppDriver.launch();
        // A loaded next-matches list means the relaunched activity has finished starting up, so a
        // second registration start would already be recorded by now.
        AppDriver.waitUntil(() -> {
            ListView list = (ListView) again.findViewById(R.id.listViewNextMatches);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        assertEquals(1, registrations().size());
    }

    @Test
    public void tokenRefreshStartsRegistration() {
        // Starting the listener service with an empty Intent is enough to record exactly one
        // registration start.
        Robolectric.buildService(MyInstanceIDListenerService.class, new Intent()).create().startCommand(0, 1);
        assertEquals(1, registrations().size());
    }

    @Test
    public void resultPushShowsNotificationOnlyWithUser() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push();
        // With no user logged in the push posts nothing.
        assertEquals(0, shadowOf(manager).size());
        AppDriver.loginAsNewUser();
        push();
        Notification notification = shadowOf(manager).getNotification(1);
        // The text is built from the MATCH_RESULT JSON: team 1, its score, a colon, team 2's
        // score, then team 2, giving "France 2:1 Romania".
        assertEquals("France 2:1 Romania", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.notification_match_result_title),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void packageReplacedReachesReceiver() {
        Intent replaced = new Intent(Intent.ACTION_MY_PACKAGE_REPLACED);
        boolean found = false;
        // getReceiversForIntent lists the receivers registered for this action. The loop ORs in
        // whether any of them is MyPackageReplacedReceiver.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(replaced)) {
            found |= receiver instanceof MyPackageReplacedReceiver;
        }
        assertTrue(found);
        // The broadcast is then actually delivered and the looper idled, so the test also fails if
        // the receiver throws.
        app.sendBroadcast(replaced);
        AppDriver.idle();
    }

    private void push() {
        Intent message = new Intent();
        message.putExtra("from", "sender");
        // The scores are JSON numbers, not strings, in the payload the service parses.
        message.putExtra("MATCH_RESULT", "{\"match_team_1\":\"France\",\"match_team_2\":\"Romania\","
                + "\"match_result_team_1\":2,\"match_result_team_2\":1}");
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
    }

    /** The starts of RegistrationIntentService so far (Robolectric only records a started service). */
    private List<Intent> registrations() {
        List<Intent> found = new ArrayList<Intent>();
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            // Intents without a component are skipped, so getComponent is never dereferenced when
            // null.
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(RegistrationIntentService.class.getName())) {
                found.add(intent);
            }
        }
        return found;
    }
}
