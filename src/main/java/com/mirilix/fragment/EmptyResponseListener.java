/*
 * Ignores the string result. It is passed as the callback for the groups sync that is started on
 * each save reply.
 */
package com.mirilix.fragment;

import com.mirilix.callback.StringCallback;

class EmptyResponseListener implements StringCallback {

	final GroupSaveResponseListener parent;

	EmptyResponseListener(GroupSaveResponseListener parent) {

		this.parent = parent;
	}

	@Override
	public void onString(String result) {
		// do nothing
	}
}
