package com.dormevo.api;

/**
 * Reports the player's currency balances and their changes to the pricing server.
 */
public interface Wallet {
    void setBalance(ReferenceCode currency, int balance);
    void increase(ReferenceCode currency, int amount, WalletIncreaseReason reason);
    void decrease(ReferenceCode currency, int amount, WalletDecreaseReason reason);
}
