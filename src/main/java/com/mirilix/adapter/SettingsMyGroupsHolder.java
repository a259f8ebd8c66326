/*
 * Caches the name, subscription-state and user-count text views of one row in the my-groups list.
 */
package com.mirilix.adapter;

import android.widget.TextView;

public class SettingsMyGroupsHolder {
    final SettingsMyGroupsListAdapter adapter;

    TextView nameView;
    TextView subscribeEnabledView;
    TextView usersView;

    public SettingsMyGroupsHolder(SettingsMyGroupsListAdapter adapter) {
        this.adapter = adapter;
    }
}
