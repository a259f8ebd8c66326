/*
 * Receives a broadcast and only logs its arrival; it reads nothing from the intent and changes no
 * state.
 */
package com.mirilix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirilix.ui.AppLog;

public class MyPackageReplacedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.logMessage("MyPackageReplacedReceiver - onReceive");
	}

}
