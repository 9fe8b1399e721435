/*
 * Converts the pricing server's JSON into the api's immutable objects. ad builds one ad, slots
 * builds a wall's sorted slot array through slot, and merchandise dispatches on typeref, recursing
 * through ofType for bundle contents and slot adjustments. Optional fields become null through
 * optString defaults, and required ones throw JSONException.
 */
package com.dormevo.api;

import com.dormevo.api.builder.PaymentWallAdBuilder;
import com.dormevo.api.builder.PaymentWallSlotBuilder;
import com.dormevo.messages.kinds.MarketKind;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads ads, slots and merchandise from the pricing server's JSON. Merchandise names its kind in
 * "typeref": virtualCurrency, inGameItem or bundle.
 */
final class PricingJson {

    private PricingJson() {
    }

    static PaymentWallAd ad(JSONObject json) {
        // An absent kind or urgency falls back to STANDARD or LOW, and a present
        // basePaymentWallAdId that is not numeric reads as 0 through optInt.
        return new PaymentWallAdBuilder()
                .setPaymentWallPackageId(json.optString("paymentWallPackageId", null))
                .setBasePaymentWallAdId(json.has("basePaymentWallAdId") ? json.optInt("basePaymentWallAdId") : null)
                .setKind(PaymentWallAdKind.valueOf(json.optString("kind", PaymentWallAdKind.STANDARD.name())))
                .setPaymentWallHeading(json.optString("paymentWallHeading", null))
                .setShortTitle(json.optString("shortTitle", null))
                .setLongTitle(json.optString("longTitle", null))
                .setCurrencyTitle(json.optString("currencyTitle", null))
                .setCallToAction(json.optString("callToAction", null))
                .setExtra(json.optString("extra", null))
                .setUrgency(PaymentWallAdUrgency.valueOf(json.optString("urgency", PaymentWallAdUrgency.LOW.name())))
                .setPaymentWallKey(json.optString("paymentWallKey", null))
                .setPaymentWallAdKey(json.optString("paymentWallAdKey", null))
                .build();
    }

    /**
     * The wall's slots, in display order.
     */
    static PaymentWallSlot[] slots(JSONObject wall) throws JSONException {
        JSONArray array = wall.getJSONArray("slots");
        List<PaymentWallSlot> slots = new ArrayList<PaymentWallSlot>();
        for (int i = 0; i < array.length(); i++) {
            slots.add(slot(array.getJSONObject(i)));
        }
        // List.sort is stable, so slots with equal positions keep their JSON order; for example,
        // positions 3, 1, 1 come out as 1, 1, 3, with the two 1s still in input order.
        slots.sort((a, b) -> Integer.compare(a.getDisplayPosition(), b.getDisplayPosition()));
        return slots.toArray(new PaymentWallSlot[0]);
    }

    static PaymentWallSlot slot(JSONObject json) throws JSONException {
        JSONObject labels = json.optJSONObject("labels");
        // The same adjustments array is read twice below, once per type, so any bundle entries in
        // it are dropped.
        JSONArray adjustments = json.optJSONArray("adjustments");
        // sku and merchandise are required and throw JSONException when missing; displayPosition
        // and defaultSlot default to 0 and false.
        return new PaymentWallSlotBuilder()
                .setDisplayPosition(json.optInt("displayPosition"))
                .setLabels(labels == null ? null : new PaymentWallSlotLabels(labels.optString("title", null),
                        labels.optString("subTitle", null), labels.optString("adjustment", null),
                        labels.optString("badge", null)))
                .setMerchandise(merchandise(json.getJSONObject("merchandise")))
                .setDefaultSlot(json.optBoolean("defaultSlot"))
                .setSku(MarketKind.GOOGLE_PLAY, json.getString("sku"))
                .setAdjustmentVirtualCurrencyMerchandise(ofType(adjustments, VirtualCurrencyMerchandise.class))
                .setAdjustmentInGameItemMerchandise(ofType(adjustments, InGameItemMerchandise.class))
                .setOriginalPriceSku(json.optString("originalPriceSku", null))
                .setExtra(json.optString("extra", null))
                .build();
    }

    static Merchandise merchandise(JSONObject json) throws JSONException {
        String sku = json.optString("sku", null);
        // The reference code is null when the JSON has none.
        ReferenceCode referenceCode = json.has("referenceCode") ? new ReferenceCode(json.getString("referenceCode")) : null;
        String extra = json.optString("extra", null);
        // typeref is required, and an unknown value reaches the throw at the end.
        String typeref = json.getString("typeref");
        if ("virtualCurrency".equals(typeref)) {
            // Currency merchandise needs an amount, read as a long.
            return new VirtualCurrencyMerchandise(sku, referenceCode, extra, json.getLong("amount"),
                    json.optString("shortName", null), json.optString("shortNamePlural", null));
        } else if ("inGameItem".equals(typeref)) {
            return new InGameItemMerchandise(sku, referenceCode, extra, json.optString("name", null));
        } else if ("bundle".equals(typeref)) {
            // Missing contents give two empty lists, and ofType filters out nested bundles.
            JSONArray contents = json.optJSONArray("contents");
            return new BundleMerchandise(sku, referenceCode, extra, json.optString("name", null),
                    ofType(contents, VirtualCurrencyMerchandise.class), ofType(contents, InGameItemMerchandise.class));
        }
        throw new JSONException("unknown merchandise typeref " + typeref);
    }

    /**
     * Parses every element fully, then keeps only those of the given class. A null array gives an
     * empty list, and one unreadable element throws for the whole array.
     */
    static <T extends Merchandise> List<T> ofType(JSONArray array, Class<T> type) throws JSONException {
        List<T> list = new ArrayList<T>();
        for (int i = 0; array != null && i < array.length(); i++) {
            Merchandise merchandise = merchandise(array.getJSONObject(i));
            if (type.isInstance(merchandise)) {
                list.add(type.cast(merchandise));
            }
        }
        return list;
    }
}
