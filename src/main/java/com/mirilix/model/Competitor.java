package com.mirilix.model;

/**
 * Named entry with a code; min and max default to 0.
 */
public class Competitor {
    public int id;
    public String name;
    public String code;
    public int min = 0;
    public int max = 0;
}
