/*
 * Gathers per-player statistics through chained setters and passes them to PlayerStatsPayload in
 * one call. These cover session and purchase counts, percentiles, and churn and spend
 * probabilities. The fields are primitives, so any value never set reaches the payload as 0, not
 * null, and the payload cannot tell an unset value from a real zero.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.messages.payload.PlayerStatsPayload;

public class PlayerStatsPayloadBuilder {
    private float averageSessionLength;
    /**
     * Stored without range checks, so a value such as 1.5 or -1 passes through unchanged, as do
     * the other probabilities and percentiles.
     */
    private float churnProbability;
    private int daysSinceLastPlayed;
    private int numberOfPurchases;
    private int numberOfSessions;
    private float sessionPercentile;
    private float spendPercentile;
    private float spendProbability;

    public PlayerStatsPayloadBuilder setAverageSessionLength(float averageSessionLength) {
        this.averageSessionLength = averageSessionLength;
        return this;
    }

    public PlayerStatsPayloadBuilder setChurnProbability(float churnProbability) {
        this.churnProbability = churnProbability;
        return this;
    }

    public PlayerStatsPayloadBuilder setDaysSinceLastPlayed(int daysSinceLastPlayed) {
        this.daysSinceLastPlayed = daysSinceLastPlayed;
        return this;
    }

    public PlayerStatsPayloadBuilder setNumberOfPurchases(int numberOfPurchases) {
        this.numberOfPurchases = numberOfPurchases;
        return this;
    }

    public PlayerStatsPayloadBuilder setNumberOfSessions(int numberOfSessions) {
        this.numberOfSessions = numberOfSessions;
        return this;
    }

    public PlayerStatsPayloadBuilder setSessionPercentile(float sessionPercentile) {
        this.sessionPercentile = sessionPercentile;
        return this;
    }

    public PlayerStatsPayloadBuilder setSpendPercentile(float spendPercentile) {
        this.spendPercentile = spendPercentile;
        return this;
    }

    public PlayerStatsPayloadBuilder setSpendProbability(float spendProbability) {
        this.spendProbability = spendProbability;
        return this;
    }

    public PlayerStatsPayload build() {
        // Positional arguments must match PlayerStatsPayload's constructor order; swapping two
        // floats, such as sessionPercentile and spendPercentile, would still compile.
        return new PlayerStatsPayload(
                averageSessionLength, churnProbability, daysSinceLastPlayed, numberOfPurchases,
                numberOfSessions, sessionPercentile, spendPercentile, spendProbability);
    }
}
