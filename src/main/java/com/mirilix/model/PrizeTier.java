package com.mirilix.model;

/**
 * Named tier bounded by min and max.
 */
public class PrizeTier {
    public int id;
    public String name;
    public int min;
    public int max;
}
