/*
 * The four display texts of one slot; any of them may be null, and PricingJson leaves the whole
 * labels object null when the slot JSON has none.
 */
package com.dormevo.api;

/**
 * The texts a wall shows on one slot.
 */
public class PaymentWallSlotLabels {
    private final String title;
    private final String subTitle;
    private final String adjustment;
    private final String badge;

    public PaymentWallSlotLabels(String title, String subTitle, String adjustment, String badge) {
        this.title = title;
        this.subTitle = subTitle;
        this.adjustment = adjustment;
        this.badge = badge;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getAdjustment() {
        return adjustment;
    }

    public String getBadge() {
        return badge;
    }
}
