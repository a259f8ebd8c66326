/*
 * Stand-in for the Play Store's in-app billing service: billing is not rebuilt. It answers unpaid:
 * nothing is owned, and a buy intent leads nowhere on its own. Only a test's own call to
 * completePurchase() completes the last requested purchase, which is then owned until consumed.
 */
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

public class StandInBillingService implements IInAppBillingService {

    public static final StandInBillingService INSTANCE = new StandInBillingService();

    private final ArrayList<String> ownedPurchases = new ArrayList<String>();
    private JSONObject requestedPurchase;

    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        Bundle result = new Bundle();
        try {
            requestedPurchase = new JSONObject();
            requestedPurchase.put("packageName", packageName);
            requestedPurchase.put("productId", sku);
            requestedPurchase.put("developerPayload", developerPayload);
            Intent buy = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
            result.putInt("RESPONSE_CODE", 0);
            result.putParcelable("BUY_INTENT",
                    PendingIntent.getActivity(ActivityThread.currentApplication(), 0, buy, PendingIntent.FLAG_IMMUTABLE));
        }
        catch (Exception e) {
            result.putInt("RESPONSE_CODE", 6);
        }
        return result;
    }

    /**
     * Ignores type and continuation token and fills only INAPP_PURCHASE_DATA_LIST; the Play Store
     * also returns the item and signature lists.
     */
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(ownedPurchases));
        return result;
    }

    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (String purchase : ownedPurchases) {
            if (purchase.contains("\"purchaseToken\":\"" + purchaseToken + "\"")) {
                ownedPurchases.remove(purchase);
                return 0;
            }
        }
        return 8;
    }

    /**
     * The user's side of the last buy intent, for tests only: the purchase is made and owned, and
     * the returned intent is what the billing flow hands back to onActivityResult.
     */
    public synchronized Intent completePurchase() throws Exception {
        JSONObject purchase = new JSONObject(requestedPurchase.toString());
        purchase.put("orderId", "GPA." + UUID.randomUUID());
        purchase.put("purchaseTime", System.currentTimeMillis());
        purchase.put("purchaseState", 0);
        purchase.put("purchaseToken", UUID.randomUUID().toString());
        ownedPurchases.add(purchase.toString());
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase.toString())
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }
}
