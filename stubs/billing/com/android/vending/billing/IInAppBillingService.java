/*
 * Stand-in for the Play Store's in-app billing AIDL interface (API version 3): only the three calls
 * the app makes. The billing service itself is not rebuilt; see StandInBillingService.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Only three calls; the Play Store interface also has isBillingSupported and getSkuDetails.
 */
public interface IInAppBillingService {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;
}
