/*
 * Exercises PurchaseService through a real session, the BillingService singleton and the test
 * pricing server. Setup starts a session for a new buyer, registers one delivered-updates listener
 * that turns every callback into a short string, opens the gems wall and waits for its details.
 * Each test then buys through buy and checks the strings with awaitHeard. The billing singleton
 * outlives a test, so the after hook resets its paid flag.
 */
package com.dormevo.api;

import static host.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.android.vending.billing.BillingService;
import com.dormevo.api.builder.PaymentWallAdBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.TestHost;
import pricing.server.PricingServer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseServiceTest {
    private static int users;

    /**
     * Callback strings in arrival order; awaitHeard empties the list after each check.
     */
    private final List<String> heard = new ArrayList<String>();
    private final BillingService billing = BillingService.getInstance();
    private PricingServer server;
    private PricingSession session;
    private PurchaseService purchases;
    private PaymentWallDetails details;
    /**
     * Last purchase passed to onPurchaseDelivered; tests read its id and merchandise from it.
     */
    private Purchase delivered;
    /**
     * Passed to purchase, which takes an activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Records each callback as a string, with errors appended by their toString, so tests compare
     * whole sequences such as "invalid INVALID_PURCHASE".
     */
    private final PurchaseDeliveredListener listener = new PurchaseDeliveredListener() {
        public void onPurchaseError(PurchaseError error) { heard.add("error " + error); }
        public void onUserCanceled() { heard.add("canceled"); }
        public void onPurchaseDelivered(Purchase purchase, String data, String signature) {
            delivered = purchase;
            heard.add("delivered");
        }
        public void onPurchaseConsumedFailed(Purchase purchase, PurchaseError error) { heard.add("consume failed"); }
        public void onPurchaseConsumed(Purchase purchase) { heard.add("consumed"); }
        public void onValidationError(PurchaseError error, String data, String signature) { heard.add("invalid " + error); }
        public void onPurchasesUnavailable(PurchaseError error) { heard.add("unavailable " + error); }
        public void onDetailsReceived(PaymentWallDetails wallDetails) {
            details = wallDetails;
            heard.add("details");
        }
    };

    @Before
    public void openTheGemWall() throws Exception {
        server = TestHost.pricingServer();
        // New user with a UK locale; the counter gives each buyer in the class its own id.
        DormeVo.getInstance().startSession(RuntimeEnvironment.getApplication(), "buyer-" + (++users),
                new ConfigurationBuilder().setNewUser(true).setUiLocale(Locale.UK));
        session = DormeVo.getInstance().getCurrentSession();
        await("ads", () -> !session.getPaymentWallAdProvider().getCurrentAds().isEmpty());
        purchases = session.getPurchaseService();
        // Registered before the flow starts, so the details callback awaited below reaches it.
        session.getPurchaseNotificationService().requestDeliveredUpdates(listener);
        purchases.startPurchaseFlow(session.getPaymentWallAdProvider().getCurrentAds().get("gems"));
        awaitHeard("details");
    }

    @After
    public void unpaid() {
        // BillingService is a singleton, so a paid flag left on would make the next test's first
        // purchase succeed.
        billing.setPaid(false);
    }

    /**
     * Waits for at least as many strings as expected, requires the exact list, then clears it so
     * the next call sees only later callbacks.
     */
    private void awaitHeard(String... expected) {
        await(String.join(", ", expected), () -> heard.size() >= expected.length);
        assertEquals(java.util.Arrays.asList(expected), heard);
        heard.clear();
    }

    /**
     * Starts a purchase with request code 7, then feeds the billing result back under the same
     * code, standing in for the activity result.
     */
    private void buy(PaymentWallSlot slot) {
        purchases.purchase(activity, slot, 7, "payload");
        purchases.handlePurchaseResult(7, billing.getLastResult());
    }

    @Test
    public void wallDetailsCarryTheStorePrices() {
        assertEquals(4, details.getPaymentWallSlotCount());
        PaymentWallSlot large = details.getPaymentWallSlot("gems_500");
        // Slot prices come from the store details: gems_500 costs $4.99 with an original price of
        // $5.49, while a slot with no original price gives an empty string.
        assertEquals("$4.99", details.getPlayDetails(large).getPrice());
        assertEquals("$5.49", details.getOriginalPrice(large));
        assertEquals("", details.getOriginalPrice(details.getPaymentWallSlot(0)));
        // The signed wall in the details matches the one notifyPurchaseStart signs for the same
        // ad.
        assertEquals(details.getPaymentWall().getSignedJson(),
                session.getPurchaseService().notifyPurchaseStart("gems", DormeVo.getInstance().getPaymentWallAd("gems")).getSignedJson());

        // An ad built only with a wall key the server does not offer ends in
        // onPurchasesUnavailable rather than in details.
        purchases.startPurchaseFlow(new PaymentWallAdBuilder().setPaymentWallKey("closed").build());
        awaitHeard("unavailable PAYMENT_WALL_UNAVAILABLE");
    }

    @Test
    public void unpaidIsCanceledAndPaidIsDeliveredOnce() {
        PaymentWallSlot large = details.getPaymentWallSlot(1);
        // With paid false, the billing result comes back as a cancel.
        buy(large);
        awaitHeard("canceled");

        billing.setPaid(true);
        buy(large);
        // The paid purchase holds the slot's own merchandise object plus its adjustments: 50 of a
        // virtual currency and the Golden Hammer item.
        awaitHeard("delivered");
        assertNotNull(delivered.getPurchaseId().getValue());
        assertSame(large.getMerchandise(), delivered.getPurchasedMerchandise());
        assertEquals(50L, (long) delivered.getVirtualCurrencyMerchandiseAdjustments().get(0).getAmount());
        assertEquals("Golden Hammer", delivered.getInGameItemMerchandiseAdjustments().get(0).getName());

        // Handing in the same billing result a second time fails validation instead of delivering
        // again.
        purchases.handlePurchaseResult(7, billing.getLastResult());
        awaitHeard("invalid INVALID_PURCHASE");
    }

    @Test
    public void consumeOnceThenFail() {
        billing.setPaid(true);
        buy(details.getPaymentWallSlot(0));
        awaitHeard("delivered");
        purchases.consumePurchase(delivered);
        awaitHeard("consumed");
        // Consuming the same purchase a second time reports onPurchaseConsumedFailed.
        purchases.consumePurchase(delivered);
        awaitHeard("consume failed");
    }

    @Test
    public void returnedAndRepudiatedPurchasesReachTheirListeners() throws Exception {
        final List<String> notices = new ArrayList<String>();
        // Returned notices are recorded with the purchase id, repudiation notices with the amount
        // of the purchased currency merchandise, which is 100 for slot 0.
        session.getPurchaseNotificationService().requestPurchaseReturnedUpdates(
                (reason, purchase) -> notices.add(reason + " " + purchase.getPurchaseId().getValue()));
        session.getPurchaseNotificationService().requestRepudiationUpdates(
                (reason, purchase) -> notices.add(reason + " " + ((VirtualCurrencyMerchandise) purchase.getPurchasedMerchandise()).getAmount()));
        billing.setPaid(true);
        buy(details.getPaymentWallSlot(0));
        awaitHeard("delivered");
        String purchaseId = delivered.getPurchaseId().getValue();

        // The server marks the purchase; the notices reach the listeners after the next
        // wall-closed report, the returned one first, then the repudiated one.
        server.markReturned(purchaseId, "REFUNDED");
        server.markRepudiated(purchaseId, "CHARGEBACK");
        purchases.notifyPaymentWallClosed();
        await("notices", () -> notices.size() == 2);
        assertEquals("REFUNDED " + purchaseId, notices.get(0));
        assertEquals("CHARGEBACK 100", notices.get(1));

        // A further close and the flow stop are reported, six server events in all, yet no notice
        // repeats, so each one is delivered once.
        purchases.notifyPaymentWallClosed();
        purchases.stopPurchaseFlow();
        await("reports", () -> server.getEvents(session.getUserId()).size() == 6);
        assertEquals(2, notices.size());
    }
}
