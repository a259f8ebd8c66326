package com.mirilix.model;

import com.mirilix.types.HeaderType;

/**
 * Uses the same -2 defaults as Match for results and tips; deleted defaults to -1 and updated to
 * 0.
 */
public class MatchRecord {
    public int id = 0;
    public String team1;
    public String team2;
    public HeaderType round;
    public long date = 0;
    public int firstTeam = 0;
    public int resultTeam1 = -2;
    public int resultTeam2 = -2;
    public int tipTeam1 = -2;
    public int tipTeam2 = -2;
    public int tipPoint = -2;
    public long deleted = -1;
    public long updated = 0;
    public String stadium;
}
