package com.dormevo.api;

/**
 * What a slot sells: a currency amount, an in-game item or a bundle of both.
 */
public abstract class Merchandise {
    private final String sku;
    private final ReferenceCode referenceCode;
    private final String extra;

    protected Merchandise(String sku, ReferenceCode referenceCode, String extra) {
        this.sku = sku;
        this.referenceCode = referenceCode;
        this.extra = extra;
    }

    public String getSku() {
        return sku;
    }

    public ReferenceCode getReferenceCode() {
        return referenceCode;
    }

    public String getExtra() {
        return extra;
    }
}
