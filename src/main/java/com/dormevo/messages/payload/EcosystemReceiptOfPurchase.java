package com.dormevo.messages.payload;

/**
 * A store's proof of one purchase: the receipt text and the store's signature of it.
 */
public interface EcosystemReceiptOfPurchase {
    String getReceipt();
    String getSignature();
}
