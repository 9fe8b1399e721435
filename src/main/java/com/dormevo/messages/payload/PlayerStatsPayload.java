/*
 * Immutable, serializable holder for eight player statistics, set once through the constructor.
 * The class has no getters, and toString lists every field by name.
 */
package com.dormevo.messages.payload;

import java.io.Serializable;

/**
 * The player's play and spend statistics, as its builder sets them.
 */
public class PlayerStatsPayload implements Serializable {
    private final float averageSessionLength;
    private final float churnProbability;
    private final int daysSinceLastPlayed;
    private final int numberOfPurchases;
    private final int numberOfSessions;
    private final float sessionPercentile;
    private final float spendPercentile;
    private final float spendProbability;

    /**
     * Arguments are positional and several share a type, so swapping two ints such as
     * daysSinceLastPlayed and numberOfPurchases, or any two of the floats, still compiles and
     * stores the values in the wrong fields.
     */
    public PlayerStatsPayload(float averageSessionLength, float churnProbability, int daysSinceLastPlayed,
                              int numberOfPurchases, int numberOfSessions, float sessionPercentile,
                              float spendPercentile, float spendProbability) {
        this.averageSessionLength = averageSessionLength;
        this.churnProbability = churnProbability;
        this.daysSinceLastPlayed = daysSinceLastPlayed;
        this.numberOfPurchases = numberOfPurchases;
        this.numberOfSessions = numberOfSessions;
        this.sessionPercentile = sessionPercentile;
        this.spendPercentile = spendPercentile;
        this.spendProbability = spendProbability;
    }

    @Override
    public String toString() {
        // Floats print through Java's float-to-string conversion, so 2.5f appears as 2.5 and NaN
        // as NaN.
        return "PlayerStatsPayload{" +
                "averageSessionLength=" + averageSessionLength +
                ", churnProbability=" + churnProbability +
                ", daysSinceLastPlayed=" + daysSinceLastPlayed +
                ", numberOfPurchases=" + numberOfPurchases +
                ", numberOfSessions=" + numberOfSessions +
                ", sessionPercentile=" + sessionPercentile +
                ", spendPercentile=" + spendPercentile +
                ", spendProbability=" + spendProbability +
                '}';
    }
}
