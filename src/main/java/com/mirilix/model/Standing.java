package com.mirilix.model;

/**
 * A player's tip on a match, with the player's points and the points the tip gained.
 */
public class Standing {
    public int id;
    public String name;
    public int points;
    public int tipTeam1;
    public int tipTeam2;
    public int tipPoint;
}
