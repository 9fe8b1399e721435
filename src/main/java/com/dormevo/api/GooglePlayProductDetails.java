package com.dormevo.api;

/**
 * What the store says of one product: its price as the store formats it.
 */
public class GooglePlayProductDetails {
    private final String price;

    public GooglePlayProductDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "GooglePlayProductDetails{" + price + '}';
    }
}
