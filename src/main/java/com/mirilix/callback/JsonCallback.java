/*
 * Declares a callback that hands one JSONObject result to onJsonResult.
 */
package com.mirilix.callback;

import org.json.JSONObject;

public interface JsonCallback {
    void onJsonResult(JSONObject result);
}
