/*
 * A single named in-game item, sold or granted; PricingJson builds one for each "inGameItem"
 * entry.
 */
package com.dormevo.api;

public class InGameItemMerchandise extends Merchandise {
    private final String name;

    public InGameItemMerchandise(String sku, ReferenceCode referenceCode, String extra, String name) {
        super(sku, referenceCode, extra);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Prints the name, then the reference code's value in parentheses.
        return name + " (" + getReferenceCode() + ")";
    }
}
