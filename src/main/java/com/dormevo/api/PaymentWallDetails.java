package com.dormevo.api;

import java.util.Map;

/**
 * An open payment wall: its slots in display order and the store's details of their products.
 */
public class PaymentWallDetails {
    private final SignedPaymentWall paymentWall;
    private final PaymentWallSlot[] slots;
    private final Map<String, GooglePlayProductDetails> productDetails;

    public PaymentWallDetails(SignedPaymentWall paymentWall, PaymentWallSlot[] slots,
                              Map<String, GooglePlayProductDetails> productDetails) {
        this.paymentWall = paymentWall;
        this.slots = slots;
        this.productDetails = productDetails;
    }

    public int getPaymentWallSlotCount() {
        return slots.length;
    }

    /**
     * Null when there is no slot at this index.
     */
    public PaymentWallSlot getPaymentWallSlot(int index) {
        return index >= 0 && index < slots.length ? slots[index] : null;
    }

    /**
     * The slot that sells this store sku, or null.
     */
    public PaymentWallSlot getPaymentWallSlot(String sku) {
        for (PaymentWallSlot slot : slots) {
            if (slot.getMarketCatalogEntry() != null && slot.getMarketCatalogEntry().getSku().equals(sku)) {
                return slot;
            }
        }
        return null;
    }

    /**
     * The store's price of the slot's original-price sku; empty when the slot has none.
     */
    public String getOriginalPrice(PaymentWallSlot slot) {
        GooglePlayProductDetails details = productDetails.get(slot.getOriginalPriceSku());
        return details != null ? details.getPrice() : "";
    }

    public GooglePlayProductDetails getPlayDetails(PaymentWallSlot slot) {
        return slot.getMarketCatalogEntry() != null ? productDetails.get(slot.getMarketCatalogEntry().getSku()) : null;
    }

    public SignedPaymentWall getPaymentWall() {
        return paymentWall;
    }
}
