package com.mirilix.model;

import com.mirilix.types.HeaderType;

/**
 * A row of the match lists: a match, or a section header with a headerDate and a title. Results
 * and tips use the same -2 defaults as Match; deleted defaults to -1 and headerDate to 0.
 */
public class MatchRecord {
    public int id = 0;
    public String team1;
    public String team2;
    public HeaderType headerType;
    public long date = 0;
    public int firstTeam = 0;
    public int resultTeam1 = -2;
    public int resultTeam2 = -2;
    public int tipTeam1 = -2;
    public int tipTeam2 = -2;
    public int tipPoint = -2;
    public long deleted = -1;
    public long headerDate = 0;
    public String title;
}
