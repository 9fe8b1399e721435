/*
 * Reasons a wallet balance can go down, each with a fixed numeric id.
 */
package com.dormevo.api;

public enum WalletDecreaseReason {

    REPUDIATION(2),
    RETURN(3),
    GIFT(297),
    SPEND(303);

    private final int id;
    WalletDecreaseReason(int id) { this.id = id; }
    public final int getId() { return id; }
}
