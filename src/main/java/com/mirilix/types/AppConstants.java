/*
 * Holds static app settings. appPackage has a fixed value, while prefsName and dbName stay null
 * until they are assigned.
 */
package com.mirilix.types;

public class AppConstants {
    public static String appPackage = "com.mirilix.app";
    public static String prefsName;
    public static String dbName;
}
