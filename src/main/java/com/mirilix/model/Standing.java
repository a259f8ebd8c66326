package com.mirilix.model;

/**
 * Team table row with match counts.
 */
public class Standing {
    public int id;
    public String name;
    public int played;
    public int won;
    public int drawn;
    public int lost;
}
