package com.mirilix.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds one analytics tracker for the whole process.
 */
public class MiriLixApplication extends Application {
	 
    // The following line should be changed to include the correct property id.
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
 
    private Tracker tracker;

    /**
     * Synchronized so concurrent first calls cannot create two trackers.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
        	tracker = GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);
        }
        return tracker;
    }
}
