/*
 * Lists the kinds of header row. Each constant stores a private label string equal to its own
 * name.
 */
package com.mirilix.types;

public enum HeaderType {
    HEADER_NOW_TITLE("HEADER_NOW_TITLE"),
    HEADER_NOW("HEADER_NOW"),
    HEADER_NEXT_TITLE("HEADER_NEXT_TITLE"),
    HEADER_NEXT("HEADER_NEXT"),
    DEFAULT_TITLE("DEFAULT_TITLE"),
    DEFAULT("DEFAULT");

    private String label;

    HeaderType(String label) {
        this.label = label;
    }
}
