/*
 * Stand-in for Play services analytics (Tracker): screen names and hits are accepted and dropped.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    /**
     * Drops every hit; the real tracker sends it.
     */
    public void send(Map<String, String> hit) {
    }
}
