/*
 * Wraps the app's default SharedPreferences for simple key/value storage. It also rebuilds two
 * objects from stored data: the selected group, kept as its id and re-read from the local
 * database, and the signed-in user, kept as a raw JSON string. Each write commits synchronously
 * through a fresh editor. Both loaders return null instead of throwing when nothing is stored or
 * the stored data cannot be turned into an object.
 */
package com.mirilix.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mirilix.app.MainActivity;
import com.mirilix.model.Competitor;
import com.mirilix.model.MatchScore;

import java.util.List;

import org.json.JSONObject;

public class AppPreferences
{
    private final SharedPreferences prefs;
    private final Context context;

    public AppPreferences(Context context)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    public void putString(String key, String value)
    {
        // commit() writes synchronously on the calling thread, so the value is persisted when the
        // method returns.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key, String defaultValue)
    {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return prefs.getBoolean(key, defaultValue);
    }

    public MatchScore loadSelectedGroup(final MainActivity mainActivity)
    {
        MatchScore result = null;
        // "0" is the sentinel for no selection, so a group whose id is 0 cannot be told apart from
        // no group at all.
        final String lastSelectedGroupId = getString("SELECTED_GROUP_ID", "0");
        if (!lastSelectedGroupId.equals("0")) {
            try {
                final MatchScore group = new MatchScore();
                group.id = Integer.parseInt(lastSelectedGroupId);
                // Only the id is set on the probe group and both filter strings are empty; the
                // first row returned is taken.
                final List<MatchScore> groups = mainActivity.databaseHelper.selectGroups(group, "", "");
                if (groups != null && groups.size() > 0) {
                    result = groups.get(0);
                }
            }
            catch (Exception e) {
                // A non-numeric stored id (NumberFormatException) or any failure in the query
                // gives null instead of propagating.
                result = null;
            }
        }
        return result;
    }

    public void saveSelectedGroup(final MatchScore group) {
        putString("SELECTED_GROUP_ID", String.valueOf(group.id));
    }

    public Competitor loadUser(final MainActivity mainActivity) {
        Competitor user = null;
        final String userData = getString("USER_DATA", "");
        // An empty string means no user was saved, which is also the state after clearPreferences.
        if (!userData.equals("")) {
            try {
                final JSONObject userJson = new JSONObject(userData);
                user = new Competitor();
                // Each key is required: a missing key or wrong type throws JSONException, the
                // partly filled user is dropped and null is returned. The email key fills name.
                user.id = userJson.getInt("user_id");
                user.name = userJson.getString("user_email");
                user.nick = userJson.getString("user_nick");
                user.points = userJson.getInt("user_point");
                user.max = userJson.getInt("user_payed");
            }
            catch (Exception e) {
                user = null;
            }
        }
        return user;
    }

    public void saveUserData(String userJsonString) {
        putString("USER_DATA", userJsonString);
    }

    public void clearPreferences() {
        // Removes every key in these preferences, including the selected group, the user data and
        // the GCM flag kept by GcmRegIdPrefs.
        final SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }
}
