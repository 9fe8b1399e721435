/*
 * Checks two builder rules: an ad's key falls back to its wall key, and for a slot's catalog entry
 * the later of setSku and setMarketCatalogEntry wins.
 */
package com.dormevo.api.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dormevo.api.MarketCatalogEntry;
import com.dormevo.api.PaymentWallAd;
import com.dormevo.messages.kinds.MarketKind;

import org.junit.Test;

public class PaymentWallBuildersTest {

    @Test
    public void adKeyFallsBackToTheWallKey() {
        PaymentWallAd ad = new PaymentWallAdBuilder().setPaymentWallKey("gems").setShortTitle("Gems").build();
        assertEquals("gems", ad.getPaymentWallAdKey());
        assertEquals("gems", ad.getPaymentWallKey());
        assertEquals("Gems", ad.getShortTitle());
        // An explicit ad key takes precedence over the wall key.
        assertEquals("sale", new PaymentWallAdBuilder().setPaymentWallKey("gems").setPaymentWallAdKey("sale")
                .build().getPaymentWallAdKey());
        // With neither key set, the ad key is null.
        assertNull(new PaymentWallAdBuilder().build().getPaymentWallAdKey());
    }

    @Test
    public void lastOfSkuAndCatalogEntryWins() {
        // setSku followed by setMarketCatalogEntry keeps the entry's sku; in the reverse order
        // setSku replaces the entry, so a slot holds one catalog entry and never a merge of both.
        assertEquals("entry", new PaymentWallSlotBuilder().setSku(MarketKind.GOOGLE_PLAY, "sku")
                .setMarketCatalogEntry(new MarketCatalogEntry(MarketKind.GOOGLE_PLAY, "entry"))
                .build().getMarketCatalogEntry().getSku());
        assertEquals("sku", new PaymentWallSlotBuilder()
                .setMarketCatalogEntry(new MarketCatalogEntry(MarketKind.GOOGLE_PLAY, "entry"))
                .setSku(MarketKind.GOOGLE_PLAY, "sku").build().getMarketCatalogEntry().getSku());
    }
}
