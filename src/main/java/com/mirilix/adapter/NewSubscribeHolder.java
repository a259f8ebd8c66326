/*
 * Caches the group name, owner and user-count text views of one row in the new-subscribe list.
 */
package com.mirilix.adapter;

import android.widget.TextView;

public class NewSubscribeHolder {
    final SettingsSubscriptionsNewSubscribeListAdapter adapter;

    TextView groupNameView;
    TextView groupOwnerView;
    TextView groupUsersView;

    public NewSubscribeHolder(SettingsSubscriptionsNewSubscribeListAdapter adapter) {
        this.adapter = adapter;
    }
}
