/*
 * Stand-in for Play services Instance ID (InstanceID): the token is made once per install and kept
 * in the app's own preferences; no Google server is asked.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences store;

    private InstanceID(Context context) {
        store = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /**
     * Ignores all arguments: one local UUID, no server request.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        String token = store.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).commit();
        }
        return token;
    }
}
