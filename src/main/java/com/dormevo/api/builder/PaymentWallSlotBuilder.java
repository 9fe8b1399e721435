/*
 * Fluent builder for PaymentWallSlot: each setter stores a value and returns the builder, and
 * build passes the nine values to the PaymentWallSlot constructor in a fixed order. The market
 * catalog entry can be set directly or made from a market kind and SKU, and whichever setter runs
 * last wins. Unset fields are null, except displayPosition (0) and defaultSlot (false).
 */
package com.dormevo.api.builder;

import com.dormevo.api.InGameItemMerchandise;
import com.dormevo.api.MarketCatalogEntry;
import com.dormevo.api.Merchandise;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.PaymentWallSlotLabels;
import com.dormevo.api.VirtualCurrencyMerchandise;
import com.dormevo.messages.kinds.MarketKind;

import java.util.List;

public class PaymentWallSlotBuilder {

    private int displayPosition;
    private PaymentWallSlotLabels labels;
    private Merchandise merchandise;
    private boolean defaultSlot;
    private MarketCatalogEntry marketCatalogEntry;
    private List<VirtualCurrencyMerchandise> adjustmentVirtualCurrencyMerchandise;
    private List<InGameItemMerchandise> adjustmentInGameItemMerchandise;
    private String originalPriceSku;
    private String extra;

    public PaymentWallSlotBuilder setDisplayPosition(int displayPosition) {
        this.displayPosition = displayPosition;
        return this;
    }

    public PaymentWallSlotBuilder setLabels(PaymentWallSlotLabels labels) {
        this.labels = labels;
        return this;
    }

    public PaymentWallSlotBuilder setMerchandise(Merchandise merchandise) {
        this.merchandise = merchandise;
        return this;
    }

    public PaymentWallSlotBuilder setDefaultSlot(boolean defaultSlot) {
        this.defaultSlot = defaultSlot;
        return this;
    }

    /**
     * Wraps the market and SKU in a new MarketCatalogEntry, replacing any entry set earlier by
     * either setter.
     */
    public PaymentWallSlotBuilder setSku(MarketKind gameMarket, String sku) {
        this.marketCatalogEntry = new MarketCatalogEntry(gameMarket,sku);
        return this;
    }
    public PaymentWallSlotBuilder setMarketCatalogEntry(MarketCatalogEntry marketCatalogEntry) {
        this.marketCatalogEntry = marketCatalogEntry;
        return this;
    }
    /**
     * The list is stored without copying, so changes the caller makes before build are seen by
     * build.
     */
    public PaymentWallSlotBuilder setAdjustmentVirtualCurrencyMerchandise(List<VirtualCurrencyMerchandise> adjustmentVirtualCurrencyMerchandise) {
        this.adjustmentVirtualCurrencyMerchandise = adjustmentVirtualCurrencyMerchandise;
        return this;
    }

    public PaymentWallSlotBuilder setAdjustmentInGameItemMerchandise(List<InGameItemMerchandise> adjustmentInGameItemMerchandise) {
        this.adjustmentInGameItemMerchandise = adjustmentInGameItemMerchandise;
        return this;
    }

    public PaymentWallSlotBuilder setOriginalPriceSku(String originalPriceSku) {
        this.originalPriceSku = originalPriceSku;
        return this;
    }

    public PaymentWallSlotBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public PaymentWallSlot build() {

        // The argument order must match the PaymentWallSlot constructor. originalPriceSku and
        // extra are both Strings, so swapping them would still compile.
        return new PaymentWallSlot(displayPosition, labels, merchandise, defaultSlot, marketCatalogEntry, adjustmentVirtualCurrencyMerchandise, adjustmentInGameItemMerchandise, originalPriceSku, extra);
    }
}
