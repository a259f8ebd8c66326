package com.mirilix.model;

/**
 * A group found by the search, with its owner and user count.
 */
public class Team {
    public int id;
    public String name;
    public String owner;
    public int userCount;
}
