/*
 * Stand-in for Play services ads (AdListener): a() is the obfuscated "ad closed" callback that the
 * app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }
}
