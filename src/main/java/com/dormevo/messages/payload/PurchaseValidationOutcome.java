/*
 * Holds the result of validating one purchase: the purchase and order ids, payment wall id and
 * slot, product details, outcome, currency rate per USD, cents, receipt data and quantity. Values
 * are set once through the full constructor, typically by PurchaseValidationOutcomeBuilder. Since
 * no setters exist, they are only read afterwards through getters. Equality and hashing use
 * purchaseId alone, so the type acts as a key for the purchase rather than a value compared field
 * by field.
 */
package com.dormevo.messages.payload;

import com.dormevo.api.GooglePlayProductDetails;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.PurchaseId;
import com.dormevo.messages.kinds.ValidationOutcome;

import java.io.Serializable;
import java.math.BigDecimal;

public class PurchaseValidationOutcome implements Serializable {

    private PurchaseId purchaseId;
    private String paymentWallId;
    private PaymentWallSlot slot;
    private GooglePlayProductDetails skuDetails;
    private ValidationOutcome outcome;
    private BigDecimal purchaseFxPerUsd;
    private Long cents;
    private String receiptData;
    private int quantity;
    private String orderId;

    /**
     * Leaves every reference field null and quantity at 0, unlike the builder, which defaults
     * quantity to 1.
     */
    public PurchaseValidationOutcome() {
    }

    public PurchaseValidationOutcome(PurchaseId purchaseId, String paymentWallId, PaymentWallSlot slot, GooglePlayProductDetails skuDetails, ValidationOutcome outcome, BigDecimal purchaseFxPerUsd, Long cents, String receiptData, int quantity, String orderId) {
        this.purchaseId = purchaseId;
        this.paymentWallId = paymentWallId;
        this.slot = slot;
        this.skuDetails = skuDetails;
        this.outcome = outcome;
        this.purchaseFxPerUsd = purchaseFxPerUsd;
        this.cents = cents;
        this.receiptData = receiptData;
        this.quantity = quantity;
        this.orderId = orderId;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public PurchaseId getPurchaseId() {
        return purchaseId;
    }

    public String getPaymentWallId() {
        return paymentWallId;
    }

    public PaymentWallSlot getSlot() {
        return slot;
    }

    public ValidationOutcome getOutcome() {
        return outcome;
    }

    public GooglePlayProductDetails getSkuDetails() {
        return skuDetails;
    }

    public BigDecimal getPurchaseFxPerUsd() {
        return purchaseFxPerUsd;
    }

    public Long getCents() {
        return cents;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public boolean equals(Object o) {
        // Two outcomes are equal when their purchaseIds match, even if outcome, cents or receipt
        // differ, and two null purchaseIds also match. The getClass test means a subclass instance
        // never equals an instance of this class.
        boolean result = true;

        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                PurchaseValidationOutcome other = (PurchaseValidationOutcome) o;
                if (purchaseId != null ? !purchaseId.equals(other.purchaseId) : other.purchaseId != null) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Hashes purchaseId only, giving 0 when it is null, so it agrees with equals and every
        // outcome for one purchase gets the same hash.
        return purchaseId != null ? purchaseId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints every field except orderId; receiptData is printed in full.
        return "PurchaseValidationOutcome{" +
                "purchaseId=" + purchaseId +
                ", paymentWallId='" + paymentWallId + '\'' +
                ", slot=" + slot +
                ", skuDetails=" + skuDetails +
                ", outcome=" + outcome +
                ", purchaseFxPerUsd=" + purchaseFxPerUsd +
                ", cents=" + cents +
                ", receiptData='" + receiptData + '\'' +
                ", quantity=" + quantity +
                '}';
    }
}
