/*
 * Mutable slot record for Unity. Every field is public, and each setter assigns one field and
 * returns this, so a whole slot can be built in one expression such as new
 * SRPaymentWallSlotWrapper().setPosition(0).setSku(sku). Fields that are never set keep Java's
 * defaults of false, 0 or null. toString prints a subset of the fields, including the nested
 * merchandise.
 */
package plugin.dormevo.unity;

import java.util.Arrays;

/**
 * One slot of an open payment wall, as Unity reads it. The setters chain.
 */
public class SRPaymentWallSlotWrapper {
    /**
     * Its setter is named setDefault, not setIsDefault.
     */
    public boolean isDefault;
    public int position;
    public long amount;
    public String title;
    public String subTitle;
    public String adjustment;
    public String badge;
    public String extra;
    public String originalPrice;
    /**
     * totalAmount and adjustmentAmount are stored apart from amount; nothing here derives one from
     * the others.
     */
    public long totalAmount;
    public long adjustmentAmount;
    public String referenceCode;
    public String adjustmentExtra;
    public String subscriptionTerm;
    /**
     * setMerchandise stores the caller's array itself, so later changes to that array show through
     * this slot.
     */
    public SRMerchandiseWrapper[] merchandise;
    public String sku;
    /**
     * price and originalPrice are plain strings, kept as given without parsing.
     */
    public String price;

    public SRPaymentWallSlotWrapper setDefault(boolean isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    public SRPaymentWallSlotWrapper setPosition(int position) {
        this.position = position;
        return this;
    }

    public SRPaymentWallSlotWrapper setAmount(long amount) {
        this.amount = amount;
        return this;
    }

    public SRPaymentWallSlotWrapper setTitle(String title) {
        this.title = title;
        return this;
    }

    public SRPaymentWallSlotWrapper setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public SRPaymentWallSlotWrapper setAdjustment(String adjustment) {
        this.adjustment = adjustment;
        return this;
    }

    public SRPaymentWallSlotWrapper setBadge(String badge) {
        this.badge = badge;
        return this;
    }

    public SRPaymentWallSlotWrapper setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public SRPaymentWallSlotWrapper setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
        return this;
    }

    public SRPaymentWallSlotWrapper setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }

    public SRPaymentWallSlotWrapper setAdjustmentAmount(long adjustmentAmount) {
        this.adjustmentAmount = adjustmentAmount;
        return this;
    }

    public SRPaymentWallSlotWrapper setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
        return this;
    }

    public SRPaymentWallSlotWrapper setAdjustmentExtra(String adjustmentExtra) {
        this.adjustmentExtra = adjustmentExtra;
        return this;
    }

    public SRPaymentWallSlotWrapper setSubscriptionTerm(String subscriptionTerm) {
        this.subscriptionTerm = subscriptionTerm;
        return this;
    }

    public SRPaymentWallSlotWrapper setMerchandise(SRMerchandiseWrapper[] merchandise) {
        this.merchandise = merchandise;
        return this;
    }

    public SRPaymentWallSlotWrapper setSku(String sku) {
        this.sku = sku;
        return this;
    }

    public SRPaymentWallSlotWrapper setPrice(String price) {
        this.price = price;
        return this;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for unset merchandise and calls each item's toString
        // otherwise; subTitle, adjustment, badge, extra, adjustmentExtra and subscriptionTerm are
        // not printed.
        return "Slot{position=" + position + ", sku=" + sku + ", title=" + title + ", price=" + price
                + ", originalPrice=" + originalPrice + ", amount=" + amount + ", totalAmount=" + totalAmount
                + ", adjustmentAmount=" + adjustmentAmount + ", referenceCode=" + referenceCode + ", default=" + isDefault
                + ", merchandise=" + Arrays.toString(merchandise) + "}";
    }
}
