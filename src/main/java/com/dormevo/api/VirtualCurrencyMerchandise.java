/*
 * Merchandise that grants an amount of virtual currency, adding the amount and a singular and a
 * plural short name to the base sku, reference code and extra; all three are fixed in the
 * constructor.
 */
package com.dormevo.api;

public class VirtualCurrencyMerchandise extends Merchandise {
    private final Long amount;
    private final String shortName;
    private final String shortNamePlural;

    public VirtualCurrencyMerchandise(String sku, ReferenceCode referenceCode, String extra, Long amount,
                                      String shortName, String shortNamePlural) {
        super(sku, referenceCode, extra);
        this.amount = amount;
        this.shortName = shortName;
        this.shortNamePlural = shortNamePlural;
    }

    public Long getAmount() {
        return amount;
    }

    public String getShortName() {
        return shortName;
    }

    public String getShortNamePlural() {
        return shortNamePlural;
    }

    @Override
    public String toString() {
        // Always uses the plural name, so an amount of 1 still takes it, and a null amount prints
        // as "null".
        return amount + " " + shortNamePlural + " (" + getReferenceCode() + ")";
    }
}
