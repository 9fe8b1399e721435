/*
 * Names why a currency balance grew, each with a fixed id that getId returns.
 */
package com.dormevo.api;

public enum WalletIncreaseReason {

    PURCHASE(1),
    GIFT(296),
    EARN(302);

    private final int id;
    WalletIncreaseReason(int id) { this.id = id; }
    public final int getId() { return id; }
}
