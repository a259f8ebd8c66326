package com.mirilix.model;

/**
 * Scores and penalty start at -1 and updated at -1 until set.
 */
public class MatchScore {
    public int status = 0;

    public String name;
    public String shortName;

    public int score1 = -1;
    public int score2 = -1;

    public int penalty = -1;

    public long updated = -1;
}
