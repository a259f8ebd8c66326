package com.mirilix.model;

/**
 * Ranking entry with level, sequence, count and rank.
 */
public class Ranking {
    public int id;
    public String name;
    public int level;
    public int seq;
    public int count;
    public int rank;
}
