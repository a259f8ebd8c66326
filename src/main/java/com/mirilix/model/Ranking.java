package com.mirilix.model;

/**
 * A player's tip statistics: points, tips, and tips that won the match or the exact result.
 */
public class Ranking {
    public int id;
    public String name;
    public int points;
    public int tipNumber;
    public int matchWinTipNumber;
    public int resultWinTipNumber;
}
