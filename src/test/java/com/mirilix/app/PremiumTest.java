/*
 * Drives MainActivity through the premium purchase and ads. openPremiumDialog opens Settings with
 * menu item 1 and taps its second row. upgrade then presses the dialog's negative button and waits
 * for the billing buy intent with request code 1001. The tests pass the results of
 * StandInBillingService back through onActivityResult with that same code. The other tests
 * relaunch the activity to check the purchase-not-saved notice, walk the back stack to check the
 * LAST_AD_SHOW preference, and log in a paid user to check that no ad shows.
 */
package com.mirilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The premium purchase, the purchase-not-saved notice, ads and back navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    @After
    public void tearDown() {
        AppDriver.stop();
    }

    /** Settings, then My groups: a free user gets the premium dialog. */
    private static AlertDialog openPremiumDialog(MainActivity activity) {
        // Menu item id 1 pushes the Settings fragment, but its list fills later. Waiting for
        // exactly three adapter rows keeps the click below from reaching a null or half-loaded
        // adapter.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        AppDriver.waitUntil(() -> {
            ListView list = (ListView) activity.findViewById(R.id.listViewSettings);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 3;
        });
        ListView list = (ListView) activity.findViewById(R.id.listViewSettings);
        // The row view is built from the adapter rather than looked up, because the list may not
        // have laid out its children. Row 1 is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AppDriver.idle();
        // The cast holds only while the newest dialog is the premium AlertDialog, which is the
        // free-user case this helper is used for.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** True when a shown dialog holds the text; the group picker may open above it. */
    private static boolean dialogShows(String text) {
        // Shown dialogs are searched rather than only the latest one, because the latest can be
        // the group picker stacked above.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            List<String> texts = new ArrayList<String>();
            // Each dialog's texts are collected from its decor view into a fresh list. contains
            // then needs one whole text to equal the argument, not a substring of it.
            AppDriver.collect(dialog.getWindow().getDecorView(), texts);
            // isShowing is checked because Robolectric keeps dismissed dialogs in getShownDialogs.
            if (dialog.isShowing() && texts.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The premium dialog's upgrade button, up to the billing buy intent. */
    private static void upgrade(MainActivity activity) {
        openPremiumDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The billing call that starts the buy intent does not finish synchronously, so the test
        // polls until Robolectric has recorded a startIntentSenderForResult request.
        AppDriver.waitUntil(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        // 1001 is the request code that every onActivityResult call in these tests must repeat for
        // the activity to treat the result as a purchase.
        assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void upgradeMakesThePurchaseAndHidesTheAds() throws Exception {
        MainActivity activity = AppDriver.loginAsNewUser();
        assertTrue(activity.findViewById(R.id.adViewBottom).isShown());
        upgrade(activity);

        // completePurchase supplies the result Intent carrying the purchase data. The success
        // dialog shows only after the server round trip, hence the wait.
        activity.onActivityResult(1001, Activity.RESULT_OK, StandInBillingService.INSTANCE.completePurchase());
        AppDriver.waitUntil(() -> dialogShows(activity.getString(R.string.success_pay_dialog_content)));
        // max becomes 1, the same value StartTest sees for a user logged in as paid.
        assertEquals(1, activity.preferences.loadUser(activity).max);
        assertEquals(View.GONE, activity.findViewById(R.id.adViewBottom).getVisibility());
        // getPurchases (API version 3, type "inapp", no continuation token) returns an empty owned
        // list, so the purchase was consumed once it was accepted.
        assertTrue(StandInBillingService.INSTANCE.getPurchases(3, activity.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
    }

    @Test
    public void cancelledAndRefusedPaymentsShowTheirToasts() throws Exception {
        MainActivity activity = AppDriver.loginAsNewUser();
        upgrade(activity);
        // The cancel path shows its toast synchronously, so it is checked without waiting.
        activity.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent());
        assertEquals(activity.getString(R.string.toast_pay_canceled), ShadowToast.getTextOfLatestToast());

        // A purchase the server has already recorded is refused when it comes again.
        Intent purchase = StandInBillingService.INSTANCE.completePurchase();
        // The same Intent is sent twice. The first is accepted and shows the success dialog; the
        // second repeats an already recorded order and gets the invalid-payment toast instead.
        activity.onActivityResult(1001, Activity.RESULT_OK, purchase);
        AppDriver.waitUntil(() -> dialogShows(activity.getString(R.string.success_pay_dialog_content)));
        activity.onActivityResult(1001, Activity.RESULT_OK, purchase);
        AppDriver.waitUntil(() -> activity.getString(R.string.toast_pay_invalid).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOwnedPurchaseTheServerMissedShowsTheNoticeUntilConsumed() throws Exception {
        MainActivity first = AppDriver.loginAsNewUser();
        upgrade(first);
        // The first activity never receives onActivityResult, so the purchase stays owned but
        // unrecorded by the server. The orderId is read from the INAPP_PURCHASE_DATA JSON that
        // completePurchase returns.
        String orderId = new JSONObject(StandInBillingService.INSTANCE.completePurchase()
                .getStringExtra("INAPP_PURCHASE_DATA")).getString("orderId");
        first.finish();

        // On a fresh launch the activity finds the owned, unrecorded purchase and shows the notice
        // naming its orderId.
        MainActivity activity = AppDriver.launch();
        View notice = activity.findViewById(R.id.linearLayoutPurchaseNotSaved);
        assertTrue(notice.isShown());
        assertTrue(((TextView) activity.findViewById(R.id.textViewPurchaseNotSaved)).getText().toString().contains(orderId));

        notice.performClick();
        // getNextStartedActivity takes the Intent started by the tap. It is an ACTION_SEND whose
        // text also carries the orderId.
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(orderId));

        AppDriver.click(activity, R.id.buttonPurchaseNotSavedDeleteInfo);
        // Deleting the info hides the notice at once, with no wait.
        assertEquals(View.GONE, notice.getVisibility());
    }

    @Test
    public void backShowsAnInterstitialAtMostEvery180sAndLeavesTheRootScreen() {
        MainActivity activity = AppDriver.loginAsNewUser();
        ActionBar bar = activity.getSupportActionBar();
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        AppDriver.idle();
        // While Settings is on the back stack the action bar shows the up arrow.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Home pops the back stack to empty and removes the up arrow.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // LAST_AD_SHOW is stored as a string, and "0" (the default) means no interstitial has been
        // recorded. After the first return it holds some other value.
        String shownAt = activity.preferences.getString("LAST_AD_SHOW", "0");
        assertFalse(shownAt.equals("0"));

        activity.onOptionsItemSelected(new RoboMenuItem(1));
        AppDriver.idle();
        activity.onBackPressed();
        // A second return straight afterwards falls inside the 180-second gap the test name
        // states, so the stored time stays the same.
        assertEquals(shownAt, activity.preferences.getString("LAST_AD_SHOW", "0"));

        // With the back stack already empty, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidUsersSeeNoAds() {
        // Passing true logs in a paid user, whose stored max is 1 as StartTest checks.
        MainActivity activity = AppDriver.loginAsNewUser(true);
        assertEquals(View.GONE, activity.findViewById(R.id.adViewBottom).getVisibility());
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        AppDriver.idle();
        activity.onBackPressed();
        // Returning from Settings records no interstitial time for a paid user, so the default "0"
        // remains.
        assertEquals("0", activity.preferences.getString("LAST_AD_SHOW", "0"));
    }
}
