/*
 * Caches the title and info text views of one settings row.
 */
package com.mirilix.adapter;

import android.widget.TextView;

public class SettingsHolder {
    final SettingsListAdapter adapter;

    TextView titleView;
    TextView infoView;

    public SettingsHolder(SettingsListAdapter adapter) {
        this.adapter = adapter;
    }
}
