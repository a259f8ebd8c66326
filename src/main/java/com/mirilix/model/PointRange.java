package com.mirilix.model;

/**
 * One tip statistic row: a tipped score, how many tipped it out of all tips, and the percentage.
 */
public class PointRange {
    public int tipTeam1;
    public int tipTeam2;
    public int tipCount;
    public int totalTips;
    public int percent;
}
