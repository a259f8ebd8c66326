package com.mirilix.model;

/**
 * A ranking row: a player with points and rank.
 */
public class PrizeTier {
    public int id;
    public String name;
    public int points;
    public int rank;
}
