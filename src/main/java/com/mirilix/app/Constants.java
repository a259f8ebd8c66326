/*
 * A final class that declares no members and holds no constants.
 */
package com.mirilix.app;

public final class Constants {
}
