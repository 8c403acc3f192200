/*
 * Serializable holder of a board's width, height and Tile array. The array is stored and returned
 * as the same reference, and serializing a board also needs Tile to be serializable.
 */
package com.games.darkmatterapps.amggtr.model;

import com.games.darkmatterapps.amggtr.activity.Tile;

import java.io.Serializable;

public class PuzzleBoard implements Serializable {
    private int height;
    private Tile[] tiles;
    private int width;

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTiles(Tile[] tiles) {
        this.tiles = tiles;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Tile[] getTiles() {
        return this.tiles;
    }
}
