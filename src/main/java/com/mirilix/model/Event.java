package com.mirilix.model;

/**
 * A member of a group, with the date of subscribing and the points.
 */
public class Event {
    public int id;
    public String name;
    public int points;
    public long subscribeDate;
}
