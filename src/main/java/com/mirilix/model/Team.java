package com.mirilix.model;

/**
 * Team with a name, a code and a count.
 */
public class Team {
    public int id;
    public String name;
    public String code;
    public int count;
}
