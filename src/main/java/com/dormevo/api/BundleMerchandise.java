/*
 * Merchandise that sells several currency amounts and in-game items together under one name.
 * PricingJson builds it from a "bundle" entry by splitting the entry's contents by type, and the
 * lists are kept as passed, not copied.
 */
package com.dormevo.api;

import java.util.List;

public class BundleMerchandise extends Merchandise {
    private final String name;
    private final List<VirtualCurrencyMerchandise> virtualCurrencyMerchandise;
    private final List<InGameItemMerchandise> inGameItemMerchandise;

    public BundleMerchandise(String sku, ReferenceCode referenceCode, String extra, String name,
                             List<VirtualCurrencyMerchandise> virtualCurrencyMerchandise,
                             List<InGameItemMerchandise> inGameItemMerchandise) {
        super(sku, referenceCode, extra);
        this.name = name;
        this.virtualCurrencyMerchandise = virtualCurrencyMerchandise;
        this.inGameItemMerchandise = inGameItemMerchandise;
    }

    public String getName() {
        return name;
    }

    public List<VirtualCurrencyMerchandise> getVirtualCurrencyMerchandise() {
        return virtualCurrencyMerchandise;
    }

    public List<InGameItemMerchandise> getInGameItemMerchandise() {
        return inGameItemMerchandise;
    }

    @Override
    public String toString() {
        // Prints the name, then both lists in List.toString form, for example "Starter [...] []"
        // when the bundle holds no items.
        return name + " " + virtualCurrencyMerchandise + " " + inGameItemMerchandise;
    }
}
