/*
 * Callback for a returned purchase, with its reason.
 */
package com.dormevo.api;

public interface PurchaseReturnedListener {
  public void onPurchaseReturned(PurchaseReturnedReason purchaseReturnedReason,Purchase purchase);
}
