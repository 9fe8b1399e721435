/*
 * Subscription point for purchase events: repudiation, delivery and return listeners each have a
 * request method and a matching remove method.
 */
package com.dormevo.api;

public interface PurchaseNotificationService {

  void requestRepudiationUpdates(PurchaseRepudiationListener purchaseRepudiationListener);

  void removeRepudiationUpdates(PurchaseRepudiationListener purchaseRepudiationListener);

  void requestDeliveredUpdates(PurchaseDeliveredListener purchaseDeliveredListener);

  void removeDeliveredUpdates(PurchaseDeliveredListener purchaseDeliveredListener);

  void requestPurchaseReturnedUpdates(PurchaseReturnedListener purchaseReturnedListener);

  void removePurchaseReturnedUpdates(PurchaseReturnedListener purchaseReturnedListener);


}
