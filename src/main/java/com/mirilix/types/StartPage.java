/*
 * Lists the possible start screens. getValue returns a string identical to the constant's name.
 */
package com.mirilix.types;

public enum StartPage {
    DEFAULT("DEFAULT"),
    LOGIN("LOGIN");

    private String value;

    StartPage(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
