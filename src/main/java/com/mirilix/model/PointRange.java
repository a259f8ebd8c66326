package com.mirilix.model;

/**
 * Point and tip bounds with a count.
 */
public class PointRange {
    public int minPoints;
    public int maxPoints;
    public int minTips;
    public int maxTips;
    public int count;
}
