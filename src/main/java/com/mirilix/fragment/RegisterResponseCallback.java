/*
 * Last link of a callback chain: it passes the JSON result to the owner's fragment through
 * refreshPopularWinners.
 */
package com.mirilix.fragment;

import com.mirilix.callback.JsonCallback;

import org.json.JSONObject;

class RegisterResponseCallback implements JsonCallback
{
  final LoginResponseCallback parent;
  
  RegisterResponseCallback(LoginResponseCallback parent)
  {
    this.parent = parent;
  }
  
  public void onJsonResult(JSONObject json)
  {
    this.parent.owner.fragment.refreshPopularWinners(json);
  }
}
