/*
 * String callback whose onString does nothing, so any response given to it is discarded.
 */
package com.mirilix.fragment;

import com.mirilix.callback.StringCallback;

class EmptyStringCallback implements StringCallback {

	final NewGroupResponseCallback callback;
	
	EmptyStringCallback(NewGroupResponseCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onString(String data) {

	}

}
