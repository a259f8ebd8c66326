package com.mirilix.model;

/**
 * The logged-in user as stored in USER_DATA; name holds the e-mail and max the paid flag.
 */
public class Competitor {
    public int id;
    public String name;
    public String nick;
    public int points = 0;
    public int max = 0;
}
