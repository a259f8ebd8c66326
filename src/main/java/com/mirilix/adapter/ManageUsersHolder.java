/*
 * Caches the name, subscribe-date and points text views of one manage-users row, so a recycled row
 * skips further view lookups.
 */
package com.mirilix.adapter;

import android.widget.TextView;

public class ManageUsersHolder {
    final SettingsMyGroupsManageUsersListAdapter adapter;

    TextView nameView;
    TextView subscribeDateView;
    TextView pointsView;

    public ManageUsersHolder(SettingsMyGroupsManageUsersListAdapter adapter) {
        this.adapter = adapter;
    }
}
