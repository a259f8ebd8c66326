/*
 * Holds one match with its teams, results and tip, and serializes it as a JSON string. toString
 * returns the same JSON, so logging or string concatenation yields the serialized form. Numeric
 * fields start at fixed defaults: -2 for results, tips and tip points, and -1 for deleted.
 */
package com.mirilix.model;

import com.mirilix.ui.AppLog;

import org.json.JSONObject;

public class Match {
    public int matchId = 0;
    public long matchDate = 0;
    public String team1;
    public String team2;
    public int firstTeam = 0;
    public int resultTeam1 = -2;
    public int resultTeam2 = -2;
    public int tipTeam1 = -2;
    public int tipTeam2 = -2;
    public int tipPoint = -2;
    public long deleted = -1;

    public Match() {
    }

    public String toJson() {
        JSONObject jsonMatch = new JSONObject();

        try {
            jsonMatch.put("match_id", matchId);
            jsonMatch.put("match_date", matchDate);
            jsonMatch.put("match_team_1", team1);
            jsonMatch.put("match_team_2", team2);
            jsonMatch.put("match_first_team", firstTeam);
            jsonMatch.put("match_result_team_1", resultTeam1);
            jsonMatch.put("match_result_team_2", resultTeam2);
            jsonMatch.put("match_tip_team_1", tipTeam1);
            jsonMatch.put("match_tip_team_2", tipTeam2);
            jsonMatch.put("match_tip_point", tipPoint);
            jsonMatch.put("match_del", deleted);
        } catch (Exception e) {
            AppLog.logMessage("Match - toJSON, Exception:");
            AppLog.logException(e);
        }
        return jsonMatch.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
