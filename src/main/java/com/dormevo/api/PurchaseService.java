/*
 * Contract for running purchases: starting and stopping a purchase flow for a payment-wall ad,
 * launching a purchase from an Activity and handling its result, consuming purchases, reporting
 * payment-wall display, close, purchase start, abort and success, and looking up slots. DormeVo
 * always reports a display before a purchase start, and a close before a display for a different
 * ad.
 */
package com.dormevo.api;

import android.app.Activity;
import android.content.Intent;

import java.util.Set;

public interface PurchaseService {

    void startPurchaseFlow(PaymentWallAd paymentWallAd);
    void startPurchaseFlow(PaymentWallAd paymentWallAd, String paymentWallContext);
    void stopPurchaseFlow();
    SignedPaymentWall notifyPurchaseStart(String productId, PaymentWallAd paymentWallAd);
    void purchase(Activity activity, PaymentWallSlot slot, int requestCode, String payload);

    void retryPurchaseFlow();

    void handlePurchaseResult(int requestCode, Intent data);

    void consumePurchase(Purchase purchase);

    void consumeInvalidPurchase(String purchaseData, String signature);

    void notifyPaymentWallDisplayed(PaymentWallAd paymentWallAd, String context);

    void notifyPaymentWallClosed();

    void notifyPurchaseAborted(String productId);

    void notifyPurchaseSuccess(String productId, String currencyCode, long price, String orderId, String signature);

    PaymentWallSlot[] getPaymentWallSlots(PaymentWallAd ad);

    Set<PaymentWallSlot> getPaymentWallSlots(PaymentWallAd ad, String currency);

    PaymentWallSlot getPurchasedSlot(String sku);

}
