/*
 * Logging hooks with empty bodies, so every call records nothing.
 */
package com.mirilix.ui;

public class AppLog
{

    public static void logMessage(String message) {
    }

    public static void logException(Exception exception) {
    }
}
