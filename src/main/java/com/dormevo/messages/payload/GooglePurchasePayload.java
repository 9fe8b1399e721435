/*
 * Carries one Google Play purchase: the product details, the payment wall and slot it came from,
 * the purchase data string, its signature and the purchase time, which the constructor sets once.
 * Through EcosystemReceiptOfPurchase it hands out the purchase data as the receipt, alongside the
 * signature.
 */
package com.dormevo.messages.payload;

import com.dormevo.api.GooglePlayProductDetails;
import com.dormevo.api.PaymentWallSlot;

import java.io.Serializable;

public class GooglePurchasePayload implements EcosystemReceiptOfPurchase, Serializable {
    private String paymentWallUuid;
    private String paymentWallId;
    private GooglePlayProductDetails skuDetails;
    private PaymentWallSlot purchasedSlot;
    /**
     * Returned unchanged by both getPurchaseData and getReceipt, so the two getters always agree.
     */
    private String purchaseData;
    private String signature;
    private Long purchaseTime;

    /**
     * Leaves every field null, giving Gson or another reflection-based reader a no-arg way to
     * create the object.
     */
    public GooglePurchasePayload() {
    }

    public GooglePurchasePayload(
            String paymentWallId,
            GooglePlayProductDetails skuDetails,
            PaymentWallSlot purchasedSlot,
            String purchaseData,
            String signature,
            Long purchaseTime) {
        this.paymentWallId = paymentWallId;
        this.skuDetails = skuDetails;
        this.purchasedSlot = purchasedSlot;
        this.purchaseData = purchaseData;
        this.signature = signature;
        this.purchaseTime = purchaseTime;
    }

    public String getPaymentWallId() {
        return paymentWallId;
    }

    public PaymentWallSlot getPurchasedSlot() {
        return purchasedSlot;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    @Override
    public String getReceipt() {
        return purchaseData;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    public GooglePlayProductDetails getSkuDetails() {
        return skuDetails;
    }

    public Long getPurchaseTime() {
        return purchaseTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GooglePurchasePayload that = (GooglePurchasePayload) o;

        // Only purchaseData, purchasedSlot, signature, skuDetails and purchaseTime are compared,
        // so two payloads that differ only in paymentWallId are equal.
        if (purchaseData != null ? !purchaseData.equals(that.purchaseData) : that.purchaseData != null) return false;
        if (purchasedSlot != null ? !purchasedSlot.equals(that.purchasedSlot) : that.purchasedSlot != null)
            return false;
        if (signature != null ? !signature.equals(that.signature) : that.signature != null) return false;
        if (skuDetails != null ? !skuDetails.equals(that.skuDetails) : that.skuDetails != null) return false;
        if (purchaseTime != null ? !purchaseTime.equals(that.purchaseTime) : that.purchaseTime != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals, starting from skuDetails, with 0 for null and
        // multiply-by-31 mixing, so equal payloads always hash alike.
        int result = skuDetails != null ? skuDetails.hashCode() : 0;
        result = 31 * result + (purchasedSlot != null ? purchasedSlot.hashCode() : 0);
        result = 31 * result + (purchaseData != null ? purchaseData.hashCode() : 0);
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        result = 31 * result + (purchaseTime != null ? purchaseTime.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        // Prints paymentWallId, which equals ignores, along with the full purchase data and
        // signature text; purchaseTime appears in quotes as the Long's decimal digits.
        return "GooglePurchasePayload{" +
                "paymentWallId='" + paymentWallId + '\'' +
                ", skuDetails=" + skuDetails +
                ", purchasedSlot=" + purchasedSlot +
                ", purchaseData='" + purchaseData + '\'' +
                ", signature='" + signature + '\'' +
                ", purchaseTime='" + purchaseTime + '\'' +
                '}';
    }
}
