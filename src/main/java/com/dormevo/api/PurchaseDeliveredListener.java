package com.dormevo.api;

/**
 * Callbacks for the outcome of a purchase, from delivery and validation through consumption,
 * cancellation and payment wall details.
 */
public interface PurchaseDeliveredListener {
  void onPurchaseError(PurchaseError purchaseError);
  void onUserCanceled();
  void onPurchaseDelivered(Purchase notification, String token, String orderId);
  void onPurchaseConsumedFailed(Purchase notification, PurchaseError error);
  void onPurchaseConsumed(Purchase notification);
  void onValidationError(PurchaseError purchaseError, String token, String orderId);
  void onPurchasesUnavailable(PurchaseError error);
  void onDetailsReceived(PaymentWallDetails wallDetails);
}
