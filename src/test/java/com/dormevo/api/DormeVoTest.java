/*
 * Drives the DormeVo facade under Robolectric against a test pricing server. Each test starts a
 * session, waits for ads to arrive, then calls facade methods and checks both local results and
 * the event names the server recorded for the player. The before hook gets the server from
 * TestHost and builds a new player id from a static counter. The helpers start and awaitEvents
 * wrap the two waits every test relies on.
 */
package com.dormevo.api;

import static host.TestHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.TestHost;
import pricing.server.PricingServer;

@RunWith(RobolectricTestRunner.class)
public class DormeVoTest {
    /**
     * Counter shared by all tests of the class; each setup increments it, so the player id changes
     * from one test to the next.
     */
    private static int users;

    private final DormeVo dormeVo = DormeVo.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    private PricingServer server;
    private String userId;

    @Before
    public void startServer() throws Exception {
        server = TestHost.pricingServer();
        userId = "player-" + (++users);
    }

    /**
     * Starts a session with the given user, the new-user flag and a French UI locale, then blocks
     * until at least one ad is current, because later lookups read the current ad map.
     */
    private void start(String uid, boolean isNewUser) {
        dormeVo.startSession(app, uid, new ConfigurationBuilder().setNewUser(isNewUser).setUiLocale(Locale.FRANCE));
        await("ads", () -> !dormeVo.getCurrentAds().isEmpty());
    }

    /**
     * Waits until the server holds at least as many events as expected, then requires the exact
     * list. Events arriving after the wait are not checked, while any extra events already
     * recorded fail the test.
     */
    private void awaitEvents(String... expected) {
        await(Arrays.toString(expected), () -> server.getEvents(userId).size() >= expected.length);
        assertEquals(Arrays.asList(expected), server.getEvents(userId));
    }

    @Test
    public void sessionStartsWithTheAdsOfNewOrReturningUsers() {
        start(userId, true);
        // A new user gets the gems and welcome ads, in the order the key set iterates.
        assertEquals(Arrays.asList("gems", "welcome"), new ArrayList<String>(dormeVo.getCurrentAds().keySet()));
        assertEquals(Locale.FRANCE, dormeVo.getCurrentSession().getUiLocale());
        awaitEvents("start");

        // A second session for a returning player swaps welcome for comeback.
        start(userId + "-returning", false);
        assertEquals(Arrays.asList("gems", "comeback"), new ArrayList<String>(dormeVo.getCurrentAds().keySet()));

        // With a null user id the session still gets a non-null id, and the static Pricing
        // accessor returns that same session.
        start(null, false);
        String defaultUser = dormeVo.getCurrentSession().getUserId();
        assertNotNull(defaultUser);
        assertEquals(Pricing.getSession(), dormeVo.getCurrentSession());
        assertEquals(defaultUser, Pricing.getSession().getUserId());
    }

    @Test
    public void adsByKeyAndAdListeners() {
        start(userId, false);
        assertEquals("Coin sale", dormeVo.getPaymentWallAd("comeback").getShortTitle());
        // The welcome ad is offered to new users only, so this returning player gets null.
        assertNull(dormeVo.getPaymentWallAd("welcome"));

        final List<Map<String, PaymentWallAd>> heard = new ArrayList<Map<String, PaymentWallAd>>();
        final List<Map<String, PaymentWallAd>> removedHeard = new ArrayList<Map<String, PaymentWallAd>>();
        PaymentWallAdListener removed = removedHeard::add;
        // setAdListener adds rather than replaces: each listener is called at once with the
        // current ads, so both lists hold one map right away.
        dormeVo.setAdListener(heard::add);
        dormeVo.setAdListener(removed);
        assertEquals(1, heard.size());
        assertEquals(1, removedHeard.size());

        // After removal, resuming the session sends fresh ads to the remaining listener only, so
        // heard reaches two while removedHeard stays at one.
        dormeVo.removeAdListener(removed);
        dormeVo.getCurrentSession().resumeSession();
        await("ads again", () -> heard.size() == 2);
        assertEquals(1, removedHeard.size());
    }

    @Test
    public void slotsOfAWallAndThePurchasedSlot() {
        start(userId, true);
        PaymentWallAd gems = dormeVo.getPaymentWallAd("gems");
        // The gems wall has four slots; the third is a bundle and is also what getPurchasedSlot
        // finds for starter_pack.
        PaymentWallSlot[] slots = dormeVo.getPaymentWallSlots(gems);
        assertEquals(4, slots.length);
        assertEquals("gems_500", slots[1].getMarketCatalogEntry().getSku());
        assertTrue(slots[2].getMerchandise() instanceof BundleMerchandise);
        assertEquals(slots[2], dormeVo.getPurchasedSlot("starter_pack"));
        assertNull(dormeVo.getPurchasedSlot("unknown"));

        PurchaseService purchases = dormeVo.getCurrentSession().getPurchaseService();
        // Filtering by a currency key keeps wall order: coins matches only the bundle, gems the
        // first three, and the fourth slot matches neither key.
        assertArrayEquals(new Object[]{slots[2]}, purchases.getPaymentWallSlots(gems, "coins").toArray());
        assertArrayEquals(new Object[]{slots[0], slots[1], slots[2]}, purchases.getPaymentWallSlots(gems, "gems").toArray());
    }

    @Test
    public void theStoreFlowKeepsOneWallOpen() {
        start(userId, true);
        // Closing with no wall open still reports wallClosed, which is why that name follows start
        // in the expected list.
        dormeVo.notifyPaymentWallClosed();
        PaymentWallAd gems = dormeVo.getPaymentWallAd("gems");
        PaymentWallAd welcome = dormeVo.getPaymentWallAd("welcome");

        dormeVo.notifyPaymentWallDisplayed(gems, "shop");
        // Displaying a different wall reports wallClosed then wallDisplayed; displaying the same
        // wall again reports only wallDisplayed.
        dormeVo.notifyPaymentWallDisplayed(welcome, "popup");
        dormeVo.notifyPaymentWallDisplayed(welcome, "popup");
        SignedPaymentWall signed = dormeVo.notifyPurchaseStarted("coins", welcome);
        assertTrue(signed.getSignedJson().contains("coins_1000"));
        assertTrue(signed.getSignature().length() > 0);
        // A purchase started on a wall other than the open one first closes it and displays the
        // new one, giving wallClosed, wallDisplayed, purchaseStart.
        dormeVo.notifyPurchaseStarted("gems", gems);
        dormeVo.notifyPurchaseSucceded("gems_500", "USD", 499, "sig", "group-a");
        dormeVo.notifyPaymentWallClosed();
        // No wall is open after the close, so only wallDisplayed comes before purchaseStart here.
        dormeVo.notifyPurchaseStarted("gems", gems);
        dormeVo.notifyPurchaseAborted("gems");
        // Stopping the session is recorded as pause, the last expected event.
        dormeVo.stopSession();

        awaitEvents("start", "wallClosed", "wallDisplayed", "wallClosed", "wallDisplayed", "wallDisplayed",
                "purchaseStart", "wallClosed", "wallDisplayed", "purchaseStart", "purchaseSuccess", "wallClosed",
                "wallDisplayed", "purchaseStart", "purchaseAborted", "pause");
    }

    @Test
    public void walletReportsReachTheServerBalance() {
        start(userId, false);
        dormeVo.notifyBalance("gems", 100);
        dormeVo.notifyBalanceIncrease("gems", 50, WalletIncreaseReason.PURCHASE);
        dormeVo.notifyBalanceDecrease("gems", 30, WalletDecreaseReason.SPEND);
        awaitEvents("start", "balance", "increase", "decrease");
        // The server balance follows the three reports: set to 100, plus 50, minus 30, giving 120.
        assertEquals(Long.valueOf(120), server.getBalance(userId, "gems"));
    }
}
