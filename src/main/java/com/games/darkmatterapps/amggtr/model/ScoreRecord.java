/*
 * Serializable holder for one score row; every field but index is a String, matching how ScoreDao
 * binds and reads the table columns.
 */
package com.games.darkmatterapps.amggtr.model;

import java.io.Serializable;

public class ScoreRecord implements Serializable {
    /**
     * Not written by saveScore; getScores sets it to the row's position in its result list, and
     * getTopIndex returns it.
     */
    private int index;
    private String level;
    private String moves;
    private String hintTaken;
    private String seconds;
    private String time;

    public String getMoves() {
        return this.moves;
    }

    public void setMoves(String moves) {
        this.moves = moves;
    }

    public void setIndex(int position) {
        this.index = position;
    }

    public String getHintTaken() {
        return this.hintTaken;
    }

    public void setHintTaken(String hintTaken) {
        this.hintTaken = hintTaken;
    }

    public int getIndex() {
        return this.index;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return this.time;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public String getSeconds() {
        return this.seconds;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return this.level;
    }
}
