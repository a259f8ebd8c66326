/*
 * Applies server sync responses to the local database. Each method parses a JSON object, walks its
 * MATCHES or GROUPS array, and copies each entry into a model object. The entry is then saved or
 * deleted depending on its deletion marker. The result is true only when the whole array was
 * processed. On the first parse or database error, the method logs and returns false, and the rows
 * written before the failure stay written.
 */
package com.mirilix.ui;

import com.mirilix.app.MainActivity;
import com.mirilix.model.Match;
import com.mirilix.model.MatchScore;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncCommand
{

    public static boolean saveMatches(MainActivity parentActivity, String responseString)  {
        boolean result = false;

        try {
            // A null or malformed response throws here, so false is returned before the database
            // is touched.
            final JSONObject matchesJson = new JSONObject(responseString);

            // getJSONArray throws if MATCHES is absent or not an array; an empty array writes
            // nothing and still returns true.
            final JSONArray matchesArray = matchesJson.getJSONArray("MATCHES");
            for (int i=0; i < matchesArray.length(); i++)
            {
                JSONObject matchObject = matchesArray.getJSONObject(i);
                final Match matchItem = new Match();

                // Every key is required: getInt, getLong and getString throw JSONException on a
                // missing key, which stops the loop part way through.
                matchItem.matchId = matchObject.getInt("match_id");
                matchItem.matchDate = matchObject.getLong("match_date");
                matchItem.team1 = matchObject.getString("match_team_1");
                matchItem.team2 = matchObject.getString("match_team_2");
                matchItem.firstTeam = matchObject.getInt("match_first_team");
                matchItem.resultTeam1 = matchObject.getInt("match_result_team_1");
                matchItem.resultTeam2 = matchObject.getInt("match_result_team_2");
                matchItem.tipTeam1 = matchObject.getInt("tip_team_1");
                matchItem.tipTeam2 = matchObject.getInt("tip_team_2");
                matchItem.tipPoint  = matchObject.getInt("tip_point");
                matchItem.deleted  = matchObject.getLong("match_del");

                // A match_del of 0 saves the match; any non-zero value deletes it instead.
                if (matchItem.deleted == 0) {
                    parentActivity.databaseHelper.saveMatch(matchItem);
                } else {
                    parentActivity.databaseHelper.deleteMatch(matchItem);
                }
            }

            // Reached only after every element has been parsed and stored.
            result = true;
        }
        catch (Exception e)
        {
            AppLog.logMessage("SyncCommand - saveMatches, Exception:");
            AppLog.logException(e);
        }

        return result;
    }

    public static boolean saveGroups(MainActivity parentActivity, String responseString)
    {
        boolean result = false;

        try
        {
            final JSONObject groupsJson = new JSONObject(responseString);

            final JSONArray groupsArray = groupsJson.getJSONArray("GROUPS");
            for (int i=0; i < groupsArray.length(); i++)
            {
                JSONObject groupObject = groupsArray.getJSONObject(i);
                final MatchScore groupItem = new MatchScore();

                // Groups are stored as MatchScore objects, and each of these keys is required in
                // the same way as for matches.
                groupItem.id = groupObject.getInt("grp_id");
                groupItem.name = groupObject.getString("grp_name");
                groupItem.description = groupObject.getString("grp_description");
                groupItem.subscribeEnabled = groupObject.getInt("grp_subscribe_enabled");
                groupItem.userCount = groupObject.getInt("grp_users");
                groupItem.admin = groupObject.getInt("grp_admin");
                groupItem.deleted = groupObject.getLong("grp_del");

                // Same rule as for matches: a grp_del of 0 saves the group, and any other value
                // deletes it.
                if (groupItem.deleted == 0) {
                    parentActivity.databaseHelper.saveGroup(groupItem);
                } else {
                    parentActivity.databaseHelper.deleteGroup(groupItem);
                }
            }

            result = true;
        }
        catch (Exception e)
        {
            AppLog.logMessage("SyncCommand - saveGroups, Exception:");
            AppLog.logException(e);
        }

        return result;
    }

}
