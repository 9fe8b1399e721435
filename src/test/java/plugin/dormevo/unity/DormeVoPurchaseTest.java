/*
 * Drives the purchase plug-in the way Unity does. Each test starts a session with a new user id,
 * opens the "gems" payment wall, buys slots through BillingService and the proxy activity, and
 * checks the events a UnityRecorder receives, by name and by field. awaitNames idles the looper
 * until enough events have come, then compares the exact list. Tests clear the recorder between
 * steps, so event indexes start at 0 each time. Server-side effects are read back from the shared
 * PricingServer by user id, and BillingService's paid flag is global, so @After resets it.
 */
package plugin.dormevo.unity;

import static host.TestHost.await;
import static host.TestHost.handBackStoreResult;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BillingService;
import com.dormevo.api.Purchase;
import com.dormevo.api.PurchaseId;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.TestHost;
import host.UnityRecorder;
import pricing.server.PricingServer;

@RunWith(RobolectricTestRunner.class)
public class DormeVoPurchaseTest {
    /**
     * Static, so the count goes on across the test instances JUnit creates for each method. Tests
     * get unity-1, unity-2 and so on, which keeps their events apart on the shared server.
     */
    private static int users;

    private final UnityRecorder unity = new UnityRecorder();
    private final DormeVo plugin = DormeVo.getInstance();
    private final DormeVoPurchase purchase = plugin.purchaseWrapper;
    private PricingServer server;
    private Activity activity;
    private String userId;

    @Before
    public void startAsUnityDoes() throws Exception {
        server = TestHost.pricingServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        userId = "unity-" + (++users);
        plugin.startSession(userId, true, "en-GB");
        await("ads", () -> !plugin.pricingWrapper.getCurrentAds().isEmpty());
        // Before any test step, initPurchasing must answer 0 and updateSession must answer 1.
        assertEquals(0, purchase.initPurchasing());
        assertEquals(1, purchase.updateSession());
    }

    @After
    public void unpaid() {
        // paid lives in the one BillingService instance, so without this reset a test that called
        // buy would leave later purchases answered as paid.
        BillingService.getInstance().setPaid(false);
    }

    private void awaitNames(String... expected) {
        // The wait looks only at the count; the equality check after it also fails when extra
        // events came, because names() returns the whole list.
        await(Arrays.toString(expected), () -> unity.events.size() >= expected.length);
        assertEquals(Arrays.asList(expected), unity.names());
    }

    private <T> T event(int index, Class<T> type) {
        // Throws ClassCastException when the event at that index is of another kind, so an event
        // out of order shows up as a failure.
        return type.cast(unity.events.get(index));
    }

    private void openGemWall() {
        // A throwaway recorder takes the ad events, so they don't land in unity's list ahead of
        // the wall's events.
        purchase.setAdListener(new UnityRecorder());
        purchase.requestDeliveredUpdates(unity);
        purchase.startPurchaseFlow("gems", unity, "shop");
        awaitNames("SCIREV_ON_PURCHASES_AVAILABLE");
        unity.events.clear();
    }

    private void buy(int slot) {
        // With paid set, launchPurchaseFlow answers RESULT_OK with signed purchase data. The flag
        // stays set for later buys in the same test until @After clears it.
        BillingService.getInstance().setPaid(true);
        assertEquals(0, purchase.purchaseSlot(slot, "payload"));
        handBackStoreResult(activity);
    }

    @Test
    public void adEventsReachUnityUntilRemoved() {
        purchase.setAdListener(unity);
        // Setting the listener yields two ad events at once; the second one is the "welcome" ad.
        awaitNames("SCIREV_ON_PAYMENTWALLAD", "SCIREV_ON_PAYMENTWALLAD");
        SRPaymentWallAdEvent welcome = event(1, SRPaymentWallAdEvent.class);
        assertEquals("welcome", welcome.adKey);
        assertEquals("SPECIAL_OFFER", welcome.kind);
        assertEquals("HIGH", welcome.urgency);
        assertEquals("first-day", welcome.extra);
        // An ad without a long title arrives as an empty string, not as null.
        assertEquals("", welcome.longTitle);

        purchase.removePaymentWallAdListener(unity);
        purchase.addPaymentWallAdListener(new UnityRecorder());
        // Resuming adds the user's second server event, and waiting for it gives any ad dispatch
        // time to happen; unity's count must still be 2 after its removal.
        plugin.pricingWrapper.getCurrentSession().resumeSession();
        await("resume", () -> server.getEvents(userId).size() == 2);
        assertEquals(2, unity.events.size());
    }

    @Test
    public void anOpenWallSendsItsSlotsToUnity() {
        purchase.setAdListener(new UnityRecorder());
        purchase.setPaymentWallSlotListener(unity);
        // The listener is set twice, yet awaitNames below expects exactly one slot event, so a
        // repeated set must not register it twice.
        purchase.setPaymentWallSlotListener(unity);
        purchase.requestDeliveredUpdates(unity);
        purchase.startPurchaseFlow("gems", unity, null);
        awaitNames("SCIREV_ON_PURCHASES_AVAILABLE", "SCIREV_PAYMENTWALL_SLOTS");
        // amount is a double, so the delta 0 demands exactly 4.
        assertEquals(4, event(0, SRPurchaseEvent.class).amount, 0);
        SRPaymentWallSlotEvent slots = event(1, SRPaymentWallSlotEvent.class);
        assertTrue(slots.signedJson.contains("starter_pack"));
        SRPaymentWallSlotWrapper large = slots.slots[1];
        assertEquals("500 Gems", large.title);
        assertEquals("$4.99", large.price);
        assertEquals("$5.49", large.originalPrice);
        assertEquals(500, large.amount);
        // The total is base plus gem adjustment, 500 + 50 = 550; the hammer adjustment is another
        // kind of merchandise and is not counted.
        assertEquals(550, large.totalAmount);
        assertEquals(50, large.adjustmentAmount);
        assertEquals("bonus", large.adjustmentExtra);
        assertTrue(large.isDefault);
        assertEquals("[BASE 500 Gem (gems), ADJUSTMENT 50 Gem (gems), ADJUSTMENT 1 Golden Hammer (hammer)]",
                Arrays.toString(large.merchandise));

        purchase.removePaymentWallSlotListener(unity);
        unity.events.clear();
        purchase.stopPurchaseFlow();
        purchase.startPurchaseFlow("gems", unity, null);
        awaitNames("SCIREV_ON_PURCHASES_AVAILABLE");
        // Start, first view, the close from stopPurchaseFlow, second view. After its removal the
        // listener gets no slot event, since awaitNames allows only one event.
        assertEquals(Arrays.asList("start", "wallViewed", "wallClosed", "wallViewed"), server.getEvents(userId));
    }

    @Test
    public void unpaidBuyIsCancelledAndPaidBuysAreDelivered() throws Exception {
        openGemWall();
        // Bought while still unpaid, so the store answers cancelled, and Unity gets only a cancel
        // event.
        assertEquals(0, purchase.purchaseSku("gems_100", "payload"));
        handBackStoreResult(activity);
        awaitNames("SCIREV_ON_PURCHASE_CANCEL");
        unity.events.clear();

        buy(1);
        // Slot 1 delivers in this order: the purchase, its base currency, then the adjustment item
        // and the adjustment currency.
        awaitNames("SCIREV_ON_PURCHASE_DELIVERED", "SCIREV_ON_CURRENCY_DELIVERED",
                "SCIREV_ON_ADJUSTMENT_ITEM_DELIVERED", "SCIREV_ON_ADJUSTMENT_CURRENCY_DELIVERED");
        // 3 matches the number of merchandise entries in slot 1: 500 gems, 50 gems and one hammer.
        assertEquals(3, event(0, SRPurchaseEvent.class).amount, 0);
        SRPurchaseEvent gems = event(1, SRPurchaseEvent.class);
        assertEquals("gems_500", gems.sku);
        assertEquals(500, gems.amount, 0);
        assertEquals("Gems", gems.shortNamePlural);
        assertEquals("Golden Hammer", event(2, SRPurchaseEvent.class).shortName);
        assertEquals(50, event(3, SRPurchaseEvent.class).amount, 0);
        unity.events.clear();

        buy(2);
        awaitNames("SCIREV_ON_PURCHASE_DELIVERED", "SCIREV_ON_BUNDLE_DELIVERED", "SCIREV_ON_CURRENCY_DELIVERED",
                "SCIREV_ON_CURRENCY_DELIVERED", "SCIREV_ON_ITEM_DELIVERED");
        // The bundle's amount 3 matches its three contents: 200 gems, 300 coins and one rocket.
        assertEquals(3, event(1, SRPurchaseEvent.class).amount, 0);
        assertEquals("coins", event(3, SRPurchaseEvent.class).referenceCode);
        assertEquals("Rocket", event(4, SRPurchaseEvent.class).shortName);
        unity.events.clear();

        // No setPaid here: buy(2) left the flag true, so this purchase is paid too.
        purchase.purchaseSlot(3, "payload");
        handBackStoreResult(activity);
        awaitNames("SCIREV_ON_PURCHASE_DELIVERED", "SCIREV_ON_ITEM_DELIVERED");
        unity.events.clear();

        // Keeps the already used paid result; handing it back for a new purchase of slot 3 repeats
        // an order, which reaches Unity as a validation error with the code INVALID_PURCHASE.
        Intent replayed = BillingService.getInstance().getLastResult();
        purchase.purchaseSlot(3, "payload");
        handBackStoreResult(activity, replayed);
        awaitNames("SCIREV_ON_PURCHASE_VALIDATION_ERROR");
        assertEquals("INVALID_PURCHASE", event(0, SRPurchaseEvent.class).referenceCode);
        // 9 is beyond the wall's slots, so purchaseSlot answers -1.
        assertEquals(-1, purchase.purchaseSlot(9, "payload"));
        unity.events.clear();

        // a purchase the SDK delivers without the store's receipt
        Field listeners = DormeVoPurchase.class.getDeclaredField("purchaseListeners");
        // Reflection opens the private purchaseListeners map, keyed by the registered listener, so
        // the proxy's delivery callback can be called directly with a Purchase that has no store
        // data. The map cast is unchecked.
        listeners.setAccessible(true);
        ((Map<?, PurchaseListenerProxy>) listeners.get(purchase)).get(unity).onPurchaseDelivered(
                new Purchase(new PurchaseId("granted"), null, null, purchaseSlot(0).getMerchandise(), null, null), null, null);
        awaitNames("SCIREV_ON_PURCHASE_DELIVERED", "SCIREV_ON_CURRENCY_DELIVERED");
        // Without the store's data, the sku reaches Unity as an empty string.
        assertEquals("", event(1, SRPurchaseEvent.class).sku);
    }

    @Test
    public void pendingPurchasesAreConsumedOnce() {
        openGemWall();
        buy(1);
        awaitNames("SCIREV_ON_PURCHASE_DELIVERED", "SCIREV_ON_CURRENCY_DELIVERED",
                "SCIREV_ON_ADJUSTMENT_ITEM_DELIVERED", "SCIREV_ON_ADJUSTMENT_CURRENCY_DELIVERED");
        String purchaseId = event(0, SRPurchaseEvent.class).purchaseId;
        unity.events.clear();

        // A delivered purchase stays pending until it is consumed; the first consume answers true,
        // and a second one answers false.
        assertTrue(purchase.isPurchasePending(purchaseId));
        SRPaymentWallSlotWrapper slot = purchase.getPurchaseSlot(purchaseId);
        assertEquals("gems_500", slot.sku);
        // getPurchaseSlot gives back the wrapper of the slot that was bought, with the same 550
        // total the wall showed.
        assertEquals(550, slot.totalAmount);
        assertTrue(purchase.consumePurchase(purchaseId));
        awaitNames("SCIREV_ON_PURCHASE_CONSUMED");
        assertEquals(purchaseId, event(0, SRPurchaseEvent.class).purchaseId);
        assertFalse(purchase.isPurchasePending(purchaseId));
        assertFalse(purchase.consumePurchase(purchaseId));
        unity.events.clear();

        buy(0);
        awaitNames("SCIREV_ON_PURCHASE_DELIVERED", "SCIREV_ON_CURRENCY_DELIVERED");
        SRPurchaseEvent delivered = event(0, SRPurchaseEvent.class);
        unity.events.clear();
        // After consumeInvalidPurchase gets this purchase's data and signature, consuming it by id
        // must report a failure. BillingService answers RESULT_ITEM_NOT_OWNED for a token it no
        // longer holds.
        purchase.consumeInvalidPurchase(delivered.googlePurchaseData, delivered.googleSignature);
        purchase.consumePurchase(delivered.purchaseId);
        awaitNames("SCIREV_ON_PURCHASE_CONSUMED_FAILED");
    }

    @Test
    public void returnedAndRepudiatedPurchasesReachUnityUntilRemoved() throws Exception {
        openGemWall();
        purchase.requestPurchaseReturnedUpdates(unity);
        purchase.requestRepudiationUpdates(unity);
        buy(0);
        awaitNames("SCIREV_ON_PURCHASE_DELIVERED", "SCIREV_ON_CURRENCY_DELIVERED");
        String purchaseId = event(0, SRPurchaseEvent.class).purchaseId;
        unity.events.clear();

        // Returns and repudiations are marked on the server; the wait comes after
        // stopPurchaseFlow, and only then must both events have reached Unity.
        server.markReturned(purchaseId, "REFUNDED");
        server.markRepudiated(purchaseId, "FRAUD");
        purchase.stopPurchaseFlow();
        awaitNames("SCIREV_ON_PURCHASE_RETURNED", "SCIREV_ON_PURCHASE_REPUDIATED");
        SRPurchaseReturnedEvent returned = event(0, SRPurchaseReturnedEvent.class);
        assertEquals("REFUNDED", returned.reason);
        assertEquals("gems", returned.currencyReferenceCode);
        assertEquals(100, returned.amount, 0);
        assertEquals("FRAUD", event(1, SRPurchaseRepudiatedEvent.class).reason);
        unity.events.clear();

        purchase.removePurchaseReturnedUpdates(unity);
        purchase.removeRepudiationUpdates(unity);
        // After all three removals, new marks and another stop must reach nothing. The second
        // recorder's await on its wall idles the looper, so any late event would have arrived
        // before unity is checked empty.
        purchase.removePurchaseListener(unity);
        server.markReturned(purchaseId, "CANCELLED");
        server.markRepudiated(purchaseId, "CHARGEBACK");
        purchase.stopPurchaseFlow();
        UnityRecorder other = new UnityRecorder();
        purchase.requestDeliveredUpdates(other);
        purchase.startPurchaseFlow("gems", other, null);
        await("the wall", () -> other.events.size() == 1);
        assertEquals(0, unity.events.size());
    }

    @Test
    public void merchandiseQueriesOnBundleCurrencyAndItemSlots() {
        openGemWall();
        // The first entry is the bundle itself, with amount 3 for its three contents; then come
        // 200 gems, 300 coins and one rocket.
        assertArrayEquals(new long[]{3, 200, 300, 1}, purchase.getMerchandiseAmounts(purchaseSlot(2)));
        assertArrayEquals(new String[]{"Starter Pack", "Gem", "Coin", "Rocket"}, purchase.getMerchandiseNames(purchaseSlot(2)));
        assertArrayEquals(new String[]{"Starter Pack", "Gems", "Coins", "Rocket"}, purchase.getMerchandiseNamesPlural(purchaseSlot(2)));
        assertArrayEquals(new String[]{"bundle", "virtualCurrency", "virtualCurrency", "inGameItem"},
                purchase.getMerchandiseTypes(purchaseSlot(2)));
        assertArrayEquals(new String[]{"starter", "gems", "coins", "rocket"}, purchase.getMerchandiseReferenceCodes(purchaseSlot(2)));
        assertEquals("pack", purchase.getMerchandiseExtras(purchaseSlot(2)));
        assertEquals(200, purchase.getMerchandiseTotalAmount(2, "gems"));
        // getMerchandiseAmount gives -1 for the bundle slot 2 and the item slot 3, but 500 for
        // slot 1, which holds plain currency.
        assertEquals(-1, purchase.getMerchandiseAmount(2));

        assertEquals(500, purchase.getMerchandiseAmount(1));
        // 500 base plus 50 adjustment gives 550.
        assertEquals(550, purchase.getMerchandiseTotalAmount(1, "gems"));
        assertEquals(50, purchase.getAdjustmentAmount(1, "gems"));
        assertEquals(0, purchase.getAdjustmentAmount(1, "coins"));
        // An absent currency answers 0, while a null currency answers -1.
        assertEquals(-1, purchase.getAdjustmentAmount(1, null));
        assertArrayEquals(new String[]{"Gems"}, purchase.getMerchandiseNamesPlural(purchaseSlot(1)));

        assertArrayEquals(new long[]{1}, purchase.getMerchandiseAmounts(purchaseSlot(3)));
        assertArrayEquals(new String[]{"inGameItem"}, purchase.getMerchandiseTypes(purchaseSlot(3)));
        assertEquals(-1, purchase.getMerchandiseAmount(3));
        // An item slot without gems totals 0.
        assertEquals(0, purchase.getMerchandiseTotalAmount(3, "gems"));
    }

    private com.dormevo.api.PaymentWallSlot purchaseSlot(int index) {
        // Looks the slots of the "gems" ad up again on each call, which is the wall openGemWall
        // opened.
        return plugin.pricingWrapper.getPaymentWallSlots(plugin.pricingWrapper.getPaymentWallAd("gems"))[index];
    }
}
