package com.mirilix.model;

/**
 * Named event with a count and a timestamp.
 */
public class Event {
    public int id;
    public String name;
    public int count;
    public long timestamp;
}
