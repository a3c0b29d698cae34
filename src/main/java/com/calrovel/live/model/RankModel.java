/*
 * Serializable bean pairing two int ranks with two text gaps, each behind a plain getter and
 * setter.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Rank of a room; rank 0 or below means not ranked.
 */
public class RankModel implements Serializable {

    /**
     * The ranks are primitive ints that default to 0. A response missing rank or luck_rank
     * therefore looks the same as one that sends 0.
     */
    private int rank;
    private int luck_rank;
    /**
     * The differ values are left as text; parse them before doing any arithmetic.
     */
    private String differ_points;
    private String differ_coins;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getLuck_rank() {
        return luck_rank;
    }

    public void setLuck_rank(int luck_rank) {
        this.luck_rank = luck_rank;
    }

    public String getDiffer_points() {
        return differ_points;
    }

    public void setDiffer_points(String differ_points) {
        this.differ_points = differ_points;
    }

    public String getDiffer_coins() {
        return differ_coins;
    }

    public void setDiffer_coins(String differ_coins) {
        this.differ_coins = differ_coins;
    }
}
