/*
 * Immutable offer on a payment wall, built by PricingJson.slot. The session matches slots by
 * identity and by store sku to route a purchase, and copies a slot's merchandise and adjustments
 * into the validated Purchase.
 */
package com.dormevo.api;

import java.util.List;

/**
 * One offer of a payment wall: its place, labels, merchandise, store product and adjustments.
 */
public class PaymentWallSlot {
    /**
     * Sort key for PricingJson.slots; it is 0 when the JSON lacks it.
     */
    private final int displayPosition;
    private final PaymentWallSlotLabels labels;
    private final Merchandise merchandise;
    private final boolean defaultSlot;
    /**
     * Its sku is what the store bills and what PaymentWallDetails and getPurchasedSlot match on;
     * PricingJson always uses the Google Play market.
     */
    private final MarketCatalogEntry marketCatalogEntry;
    /**
     * Extra currency and items that come with this slot's merchandise; they are copied into the
     * Purchase, and the currency ones also count in getPaymentWallSlots(ad, currency).
     */
    private final List<VirtualCurrencyMerchandise> adjustmentVirtualCurrencyMerchandise;
    private final List<InGameItemMerchandise> adjustmentInGameItemMerchandise;
    /**
     * Second sku whose store price PaymentWallDetails.getOriginalPrice shows; it may be null, and
     * then that price is empty.
     */
    private final String originalPriceSku;
    private final String extra;

    public PaymentWallSlot(int displayPosition, PaymentWallSlotLabels labels, Merchandise merchandise,
                           boolean defaultSlot, MarketCatalogEntry marketCatalogEntry,
                           List<VirtualCurrencyMerchandise> adjustmentVirtualCurrencyMerchandise,
                           List<InGameItemMerchandise> adjustmentInGameItemMerchandise,
                           String originalPriceSku, String extra) {
        this.displayPosition = displayPosition;
        this.labels = labels;
        this.merchandise = merchandise;
        this.defaultSlot = defaultSlot;
        this.marketCatalogEntry = marketCatalogEntry;
        this.adjustmentVirtualCurrencyMerchandise = adjustmentVirtualCurrencyMerchandise;
        this.adjustmentInGameItemMerchandise = adjustmentInGameItemMerchandise;
        this.originalPriceSku = originalPriceSku;
        this.extra = extra;
    }

    public int getDisplayPosition() {
        return displayPosition;
    }

    public PaymentWallSlotLabels getLabels() {
        return labels;
    }

    public Merchandise getMerchandise() {
        return merchandise;
    }

    public boolean isDefaultSlot() {
        return defaultSlot;
    }

    public MarketCatalogEntry getMarketCatalogEntry() {
        return marketCatalogEntry;
    }

    public List<VirtualCurrencyMerchandise> getAdjustmentVirtualCurrencyMerchandise() {
        return adjustmentVirtualCurrencyMerchandise;
    }

    public List<InGameItemMerchandise> getAdjustmentInGameItemMerchandise() {
        return adjustmentInGameItemMerchandise;
    }

    public String getOriginalPriceSku() {
        return originalPriceSku;
    }

    @Override
    public String toString() {
        return "PaymentWallSlot{" + displayPosition + ", " + marketCatalogEntry + ", " + merchandise + '}';
    }
}
