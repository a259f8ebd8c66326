/*
 * Stand-in for Play services analytics (GoogleAnalytics): the analytics service is not rebuilt.
 * Only the members the app calls; the trackers it hands out keep nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String propertyId) {
        return new Tracker();
    }
}
