/*
 * Immutable record of a purchase the pricing server has on record. It is built after validation
 * from the purchased slot, or from the server's returned and repudiated lists, and it carries what
 * listeners need to grant the goods and later consume the store purchase.
 */
package com.dormevo.api;

import java.util.List;

/**
 * A purchase the pricing server validated: its id, the store's purchase data and signature, what it
 * bought and the slot's adjustments that came with it.
 */
public class Purchase {
    private final PurchaseId purchaseId;
    /**
     * The store's purchase data JSON; UserPricingSession.consume reads its purchaseToken to
     * consume the purchase.
     */
    private final String googlePurchase;
    private final String googleSignature;
    private final Merchandise purchasedMerchandise;
    /**
     * Taken from the slot at validation time, or from the server's adjustments array for returned
     * and repudiated purchases.
     */
    private final List<InGameItemMerchandise> inGameItemMerchandiseAdjustments;
    private final List<VirtualCurrencyMerchandise> virtualCurrencyMerchandiseAdjustments;

    /**
     * The adjustment lists come in-game items first, then currency, and both callers pass them in
     * this order.
     */
    public Purchase(PurchaseId purchaseId, String googlePurchase, String googleSignature,
                    Merchandise purchasedMerchandise,
                    List<InGameItemMerchandise> inGameItemMerchandiseAdjustments,
                    List<VirtualCurrencyMerchandise> virtualCurrencyMerchandiseAdjustments) {
        this.purchaseId = purchaseId;
        this.googlePurchase = googlePurchase;
        this.googleSignature = googleSignature;
        this.purchasedMerchandise = purchasedMerchandise;
        this.inGameItemMerchandiseAdjustments = inGameItemMerchandiseAdjustments;
        this.virtualCurrencyMerchandiseAdjustments = virtualCurrencyMerchandiseAdjustments;
    }

    public PurchaseId getPurchaseId() {
        return purchaseId;
    }

    /**
     * The store's purchase data JSON.
     */
    public String getGooglePurchase() {
        return googlePurchase;
    }

    public String getGoogleSignature() {
        return googleSignature;
    }

    public Merchandise getPurchasedMerchandise() {
        return purchasedMerchandise;
    }

    public List<InGameItemMerchandise> getInGameItemMerchandiseAdjustments() {
        return inGameItemMerchandiseAdjustments;
    }

    public List<VirtualCurrencyMerchandise> getVirtualCurrencyMerchandiseAdjustments() {
        return virtualCurrencyMerchandiseAdjustments;
    }

    @Override
    public String toString() {
        // Leaves out the signature, and the two adjustment lists print run together.
        return "Purchase{" +
                "purchaseId=" + purchaseId +
                ", merchandise=" + purchasedMerchandise +
                ", adjustments=" + virtualCurrencyMerchandiseAdjustments + inGameItemMerchandiseAdjustments +
                ", googlePurchase='" + googlePurchase + '\'' +
                '}';
    }
}
