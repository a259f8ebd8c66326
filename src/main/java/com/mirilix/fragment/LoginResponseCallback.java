/*
 * Passes each JSON result to the fragment's animateBar, together with the owner's team2PercentBar
 * and team2Percent, and chains a RegisterResponseCallback to receive the next result.
 */
package com.mirilix.fragment;

import com.mirilix.callback.JsonCallback;

import org.json.JSONObject;

class LoginResponseCallback implements JsonCallback
{
  final RequestCallback owner;
  
  LoginResponseCallback(RequestCallback owner)
  {
    this.owner = owner;
  }
  
  public void onJsonResult(JSONObject json)
  {
    this.owner.fragment.animateBar(this.owner.fragment.team2PercentBar, this.owner.team2Percent, json, new RegisterResponseCallback(this));
  }
}
