/*
 * Launches MainActivity twice: once with no stored token, where only the login form shows, and
 * once after a paid login has been finished. On that second launch the pager has three pages and
 * opens on the middle one.
 */
package com.mirilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: MainActivity shows the login form without a stored token, the pager with one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    @After
    public void tearDown() {
        AppDriver.stop();
    }

    @Test
    public void withoutTokenShowsLoginForm() {
        MainActivity activity = AppDriver.launch();
        assertTrue(activity.findViewById(R.id.linearLayoutLogin).isShown());
        // No pager is inflated at all before login.
        assertNull(activity.findViewById(R.id.viewPager));
    }

    @Test
    public void withTokenShowsPagerWithThreePages() {
        MainActivity loggedIn = AppDriver.loginAsNewUser(true);
        // A paid login stores max 1, which the other test files also rely on for paid users.
        assertEquals(1, loggedIn.preferences.loadUser(loggedIn).max);
        loggedIn.finish();
        MainActivity activity = AppDriver.launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens on index 1, between previous matches at 0 and rankings at 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.viewpager_title_previous_matches), pager.getAdapter().getPageTitle(0));
        assertEquals(activity.getString(R.string.viewpager_title_rankings), pager.getAdapter().getPageTitle(2));
    }
}
