/*
 * Keeps a preference flag for whether the GCM registration id still has to be sent. It reads true
 * until it is set, so a fresh or cleared store reports that sending is needed.
 */
package com.mirilix.ui;

public class GcmRegIdPrefs
{

    public static boolean isSendGcmRegIdNeeded(final AppPreferences appPreferences)
    {
        // send default true
        final boolean result = appPreferences.getBoolean("SEND_GCM_REGID", true);

        AppLog.logMessage("getNeedSendGCMKeyToServer - result: " + result);

        return result;
    }

    public static void setSendGcmRegId(final AppPreferences appPreferences, final boolean needToSend)
    {
        appPreferences.putBoolean("SEND_GCM_REGID", needToSend);
    }

}
