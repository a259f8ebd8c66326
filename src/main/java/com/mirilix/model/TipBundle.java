/*
 * Wraps a single SettingsTab value in the public field detail.
 */
package com.mirilix.model;

import com.mirilix.types.SettingsTab;

public class TipBundle {
    public SettingsTab detail;
}
