/*
 * Callbacks for a purchase's outcome: delivery, consumption success or failure, validation and
 * availability errors, user cancellation and payment-wall details.
 */
package com.dormevo.api;

public interface PurchaseDeliveredListener {
  void onPurchaseError(PurchaseError purchaseError);
  void onUserCanceled();
  void onPurchaseDelivered(Purchase purchase, String purchaseData, String signature);
  void onPurchaseConsumedFailed(Purchase purchase, PurchaseError error);
  void onPurchaseConsumed(Purchase purchase);
  void onValidationError(PurchaseError purchaseError, String purchaseData, String signature);
  void onPurchasesUnavailable(PurchaseError error);
  void onDetailsReceived(PaymentWallDetails wallDetails);
}
