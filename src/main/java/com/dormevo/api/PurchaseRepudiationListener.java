/*
 * Callback for a repudiated purchase, with its reason.
 */
package com.dormevo.api;

public interface PurchaseRepudiationListener {
    public void onPurchaseRepudiated(PurchaseRepudiatedReason reason, Purchase purchase);
}
