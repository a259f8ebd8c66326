/*
 * Holds one named parameter with a value and a timestamp, and serializes it as a JSON string under
 * param_ keys; toString returns the same JSON.
 */
package com.mirilix.model;

import com.mirilix.ui.AppLog;

import org.json.JSONObject;

public class Param {
    public int id = 0;
    public String name;
    public String value;
    public long timestamp = 0;

    public Param() {
    }

    public String toJson() {
        JSONObject jsonParam = new JSONObject();

        try {
            jsonParam.put("param_id", id);
            jsonParam.put("param_name", name);
            jsonParam.put("param_value", value);
            jsonParam.put("param_timestamp", timestamp);
        } catch (Exception e) {
            AppLog.logMessage("Param - toJSON, Exception:");
            AppLog.logException(e);
        }
        return jsonParam.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
