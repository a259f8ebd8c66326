/*
 * On click, asks the activity to send a support email about a failed purchase save, putting the
 * user's name field and the order id in the body.
 */
package com.mirilix.app;

import android.view.View;

import com.mirilix.model.Competitor;

class EmailSupportClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	final Competitor user;
	
	final String orderId;
	
	EmailSupportClickListener(MainActivity activity, Competitor user, String orderId) {
		this.activity = activity;
		this.user = user;
		this.orderId = orderId;
	}
	
	public void onClick(View view) {
		activity.sendEmail("support@app.example", "Purchase save failed", "email: " + user.name + ", orderId: " + orderId);
	}
	
}
