/*
 * Stand-in for Play services ads (AdListener): onAdClosed() is the callback that the app overrides.
 */
package com.google.android.gms.ads;

/**
 * Only onAdClosed; the real listener has other callbacks, such as onAdLoaded.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
