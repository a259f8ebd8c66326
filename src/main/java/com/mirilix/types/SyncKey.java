/*
 * Names the sync bookkeeping keys. getKey returns the constant's own name, so LAST_GROUP_SYNC
 * gives "LAST_GROUP_SYNC".
 */
package com.mirilix.types;

public enum SyncKey {
    LAST_DATE ("LAST_DATE"),
    LAST_MATCHES_SYNC ("LAST_MATCHES_SYNC"),
    LAST_GROUP_SYNC ("LAST_GROUP_SYNC");

    private String key;

    SyncKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }
}
