/*
 * Stand-in for IInAppBillingService.Stub under the obfuscated name the app calls: a(IBinder) =
 * asInterface. The Play Store is not on this host, so every binding gets the one in-process
 * billing stand-in.
 */
package com.a.a.a;

import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StandInBillingService;

public class b {

    public static IInAppBillingService a(IBinder binder) {
        // Ignores the binder and always returns the one shared instance.
        return StandInBillingService.INSTANCE;
    }
}
