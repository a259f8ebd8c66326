/*
 * Interprets the webserver's reply to a payment save. Only a STATUS of OK counts as success. In
 * that case purchases are restored and the returned USER_DATA object is saved to preferences.
 */
package com.mirilix.app;

import com.mirilix.callback.StringCallback;
import org.json.JSONObject;

import com.mirilix.ui.AppLog;

class SavePaymentCallback implements StringCallback {

	final MainActivity activity;
	
	SavePaymentCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * updates the UI after the attempt to send the uploaded payment data to the webserver 
	 */
	public void onString(String data) {

		boolean result = false;
		try {
			JSONObject object = new JSONObject(data);
			if (!object.isNull("STATUS")) {
				if (object.getString("STATUS").equals("OK")) {	
					activity.restorePurchases();
					result = true;
					JSONObject userData = object.getJSONObject("USER_DATA");	
					activity.preferences.saveUserData(userData.toString());
				} 
			} 
		} catch (Exception e) {
			AppLog.logMessage("SyncManager - sendSavePayment, Exception:");
			AppLog.logException(e);
		}
		
		// Posted whether or not parsing succeeded; if USER_DATA is missing after OK, the exception
		// is logged but result is already true.
		activity.runOnUiThread(new PaymentResultRunnable(this, result));
	}
	
}
