/*
 * Pairs a store with a product sku; each slot carries one, and its sku is the key for store price
 * lookups.
 */
package com.dormevo.api;

import com.dormevo.messages.kinds.MarketKind;

/**
 * A product of one store, by its sku.
 */
public class MarketCatalogEntry {
    private final MarketKind market;
    private final String sku;

    public MarketCatalogEntry(MarketKind market, String sku) {
        this.market = market;
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        // Prints the market and the sku joined by a colon.
        return market + ":" + sku;
    }
}
