/*
 * Declares a marker interface with no methods.
 */
package com.mirilix.callback;

public interface TaggedCallback {
}
