/*
 * Lists the settings tabs. Each constant stores a label equal to its name.
 */
package com.mirilix.types;

public enum SettingsTab {
    ACCOUNT("ACCOUNT"),
    MY_GROUPS("MY_GROUPS"),
    MY_SUBSCRIPTIONS("MY_SUBSCRIPTIONS");

    private String label;

    SettingsTab(String label) {
        this.label = label;
    }
}
