/*
 * Stand-in for Play services (GooglePlayServicesUtil), under the obfuscated names the app calls:
 * a(Context) = isGooglePlayServicesAvailable, which always answers SUCCESS here; a(int, Activity, int)
 * = getErrorDialog.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static int a(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static Dialog a(int status, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services: " + status).create();
    }
}
