/*
 * Reacts to page changes in the match pager. Every selection is sent to the analytics tracker as a
 * screen view, and selecting page 0 asks that page's fragment to fetch matches.
 */
package com.mirilix.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.mirilix.ui.AppLog;
import com.google.android.gms.analytics.HitBuilders;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PageListFragment fragment;

    PageChangeListener(PageListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onPageSelected(int position) {
        Fragment item = fragment.pagerAdapter.getItem(position);

        // Positions map to screen names: 1 is "Next matches", 2 is "Ranking", and 0 or any other
        // position is "Previous matches".
        String screenName = "Previous matches";
        if (position == 1) {
            screenName = "Next matches";
        } else if (position == 2) {
            screenName = "Ranking";
        }
        AppLog.logMessage("PageListFragment - onPageSelected, screenName: " + screenName);

        // Uses the tracker the hosting fragment took from the application in onCreate.
        fragment.tracker.setScreenName(screenName);
        fragment.tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // fetchMatches(false) runs on every selection of page 0, not only the first one.
        if (position == 0) {
            // Any failure, including page 0 not being a PreviousMatchesFragment, is logged.
            try {
                ((PreviousMatchesFragment) item).fetchMatches(false);
            } catch (Exception e) {
                AppLog.logMessage("PageListFragment - onPageSelected, Exception:");
                AppLog.logException(e);
            }
        }
    }

    /**
     * Required by ViewPager.OnPageChangeListener; scroll state changes need no handling here.
     */
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Required by the interface; scroll progress needs no handling here.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
