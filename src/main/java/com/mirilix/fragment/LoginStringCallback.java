/*
 * Forwards the login response string to a LoginResponseTask posted to the activity's UI thread, so
 * the response is handled there whatever thread delivered it.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

class LoginStringCallback implements StringCallback {

	final LoginFragment fragment;
	final MainActivity activity;
	
	LoginStringCallback(LoginFragment loginFragment,MainActivity activity) {
		this.fragment = loginFragment;
		this.activity = activity;
	}
	
	@Override
	public void onString(String response) {		
		activity.runOnUiThread(new LoginResponseTask(this, response));
	}

}
