/*
 * Caches the name and user-count text views of one subscriptions row for reuse.
 */
package com.mirilix.adapter;

import android.widget.TextView;

public class SubscriptionsHolder {
    final SettingsSubscriptionsListAdapter adapter;

    TextView nameView;
    TextView usersView;

    public SubscriptionsHolder(SettingsSubscriptionsListAdapter adapter) {
        this.adapter = adapter;
    }
}
