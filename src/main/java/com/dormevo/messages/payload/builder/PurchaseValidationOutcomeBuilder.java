/*
 * Builds PurchaseValidationOutcome objects step by step: each with-method stores one value and
 * returns the builder, and build hands all values to the full constructor in one call. The outcome
 * can be set directly or through the valid, invalid and unauthorized shortcuts, and whichever call
 * comes last decides it. No field is required, so build accepts missing values and leaves them
 * null.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.api.GooglePlayProductDetails;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.PurchaseId;
import com.dormevo.messages.kinds.ValidationOutcome;
import com.dormevo.messages.payload.PurchaseValidationOutcome;

import java.math.BigDecimal;

import unnamed.Logger;
import unnamed.LoggerFactory;

public class PurchaseValidationOutcomeBuilder {

    private static final Logger logger = LoggerFactory.getLogger(PurchaseValidationOutcomeBuilder.class);

    private ValidationOutcome outcome;
    private PurchaseId purchaseId;
    private GooglePlayProductDetails skuDetails;
    private String paymentWallId;
    private PaymentWallSlot slot;
    private BigDecimal purchaseFxPerUsd;
    private Long cents;
    private String receiptData;
    private String orderId;
    /**
     * Starts at 1, so a purchase built without withQuantity counts as a single item; the
     * no-argument PurchaseValidationOutcome constructor instead leaves quantity at 0.
     */
    private int quantity = 1;

    public PurchaseValidationOutcomeBuilder withValidationOutcome(ValidationOutcome outcome) {
        this.outcome = outcome;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withReceiptData(String receiptData) {
        this.receiptData = receiptData;
        return this;
    }

    /**
     * Overwrites any outcome set before, including one from withValidationOutcome.
     */
    public PurchaseValidationOutcomeBuilder withValidOutcome() {
        this.outcome = ValidationOutcome.VALID;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withInvalidOutcome() {
        this.outcome = ValidationOutcome.INVALID;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withUnauthorizedOutcome() {
        this.outcome = ValidationOutcome.UNAUTHORIZED;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withPaymentWallId(String paymentWallId) {
        this.paymentWallId = paymentWallId;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withPaymentWallSlot(PaymentWallSlot slot) {
        this.slot = slot;
        return this;
    }


    public PurchaseValidationOutcomeBuilder withPurchaseId(PurchaseId purchaseId) {
        this.purchaseId = purchaseId;
        return this;
    }


    public PurchaseValidationOutcomeBuilder withSkuDetails(GooglePlayProductDetails skuDetails) {
        this.skuDetails = skuDetails;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withPurchaseFxPerUsd(BigDecimal purchaseFxPerUsd) {
        this.purchaseFxPerUsd = purchaseFxPerUsd;
        return this;
    }


    public PurchaseValidationOutcomeBuilder withCents(Long cents) {
        this.cents = cents;
        return this;
    }

    /**
     * Not checked, so 0 or a negative number is passed through as given.
     */
    public PurchaseValidationOutcomeBuilder withQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    public PurchaseValidationOutcomeBuilder withOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PurchaseValidationOutcome build() {
        // Performs no validation and keeps the builder's values. Calling it twice gives two
        // separate objects that are equal to each other, because equality uses purchaseId alone.
        return new PurchaseValidationOutcome(purchaseId, paymentWallId, slot, skuDetails, outcome,
                purchaseFxPerUsd, cents, receiptData, quantity, orderId);
    }
}
