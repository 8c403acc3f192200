/*
 * One piece of the board: its solved position and its fallback colour. A board cell holding null
 * instead of a Tile is the empty cell.
 */
package com.games.darkmatterapps.amggtr.activity;

import java.io.Serializable;

/**
 * One piece of the board: the slot it belongs in when solved and the colour drawn when no photo is
 * used. Serializable so that a PuzzleBoard holding tiles can be serialized.
 */
public class Tile implements Serializable {
    public int solvedIndex;
    public int color;

    public Tile(int solvedIndex, int color) {
        this.solvedIndex = solvedIndex;
        this.color = color;
    }
}
