package com.mirilix.model;

/**
 * A group, as a row of the 'group' table; the fields after the name start at -1 until set.
 */
public class MatchScore {
    public int id = 0;

    public String name;
    public String description;

    public int subscribeEnabled = -1;
    public int userCount = -1;

    public int admin = -1;

    public long deleted = -1;
}
