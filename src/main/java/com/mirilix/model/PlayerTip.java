package com.mirilix.model;

/**
 * One row of a player's tips: a match with the player's tip and points, or a date title row
 * ("DEFAULT_TITLE") that only carries the date.
 */
public class PlayerTip extends MatchRecord {
    /**
     * Compare with equals, since this is a String.
     */
    public String rowType;
}
