/*
 * A single object implements the session, purchase, ad, notification and wallet interfaces for one
 * user id, and Pricing caches one per id. Every server call goes through exchange, which posts on
 * a single background thread and hands the reply back on the main thread; there, returned and
 * repudiated purchases are delivered before the call's own answer runs. Session start and resume
 * fetch ads and walls into shared maps that the purchase flow reads. A purchase then runs
 * purchase, handlePurchaseResult, server validation and consumePurchase, in that order.
 */
package com.dormevo.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.BillingService;
import com.dormevo.messages.kinds.ValidationOutcome;
import com.dormevo.messages.payload.GooglePurchasePayload;
import com.dormevo.messages.payload.PurchaseValidationOutcome;
import com.dormevo.messages.payload.builder.PurchaseValidationOutcomeBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SdkLog;

/**
 * One user's pricing session: it serves every service the session hands out. Server exchanges run
 * one at a time off the main thread; listeners are called on the main thread.
 */
class UserPricingSession implements PricingSession, PurchaseService, PaymentWallAdProvider,
        PurchaseNotificationService, Wallet {

    /**
     * Callback for one exchange, run on the main thread; exchange logs any JSONException it
     * throws, and that ends the step.
     */
    private interface Answer {
        /** The server's reply, or null when the exchange failed. */
        void on(JSONObject reply) throws JSONException;
    }

    private final String userId;
    private final PricingConnection server;
    private final BillingService billing = BillingService.getInstance();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    /**
     * One thread, so server posts, store price lookups and consumes run one after another in
     * submission order, and their main-thread posts follow the same order.
     */
    private final ExecutorService exchanges = Executors.newSingleThreadExecutor();

    /**
     * Set by startSession and sent with every ads fetch, resume included.
     */
    private boolean isNewUser;
    private Locale uiLocale;
    /**
     * Null until the first successful fetch; each fetch swaps in a new unmodifiable map and never
     * edits the old one.
     */
    private Map<String, PaymentWallAd> currentAds;
    /**
     * Slots by wall key, in display order, beside the signed JSON each came from; fetches add or
     * overwrite entries but never remove one.
     */
    private final Map<String, PaymentWallSlot[]> walls = new HashMap<String, PaymentWallSlot[]>();
    private final Map<String, SignedPaymentWall> signedWalls = new HashMap<String, SignedPaymentWall>();

    /**
     * Copy-on-write sets let a listener add or remove itself while it is being notified, and a
     * listener registered twice is held only once.
     */
    private final Set<PaymentWallAdListener> adListeners = new CopyOnWriteArraySet<PaymentWallAdListener>();
    private final Set<PurchaseDeliveredListener> deliveredListeners = new CopyOnWriteArraySet<PurchaseDeliveredListener>();
    private final Set<PurchaseReturnedListener> returnedListeners = new CopyOnWriteArraySet<PurchaseReturnedListener>();
    private final Set<PurchaseRepudiationListener> repudiationListeners = new CopyOnWriteArraySet<PurchaseRepudiationListener>();

    /**
     * The last flow's ad and context, reused by retryPurchaseFlow and as the fallback in wallOf.
     */
    private PaymentWallAd flowAd;
    private String flowContext;
    /**
     * The purchase in progress; handlePurchaseResult accepts only a result with this request code,
     * and a new purchase call replaces both fields.
     */
    private PaymentWallSlot purchasingSlot;
    private int purchaseRequestCode;

    private final CharacterProfile characterProfile = new CharacterProfile();
    private final UserProfile userProfile = new UserProfile();
    private final GrantProvider grantProvider = new GrantProvider();

    UserPricingSession(String userId, PricingConnection server) {
        this.userId = userId;
        this.server = server;
    }

    // Session

    @Override
    public void startSession(boolean isNewUser, Locale uiLocale) {
        this.isNewUser = isNewUser;
        this.uiLocale = uiLocale;
        // The flags are stored first because fetchAds reads them when it builds the request.
        fetchAds("start");
    }

    @Override
    public void startSession(boolean isNewUser) {
        startSession(isNewUser, null);
    }

    @Override
    public void stopSession() {
        // Only reports the stop; exchanges already queued still run and still reach their
        // listeners.
        report("stop", null);
    }

    @Override
    public void pauseSession(boolean userInitiated) {
        report("pause", field("userInitiated", userInitiated));
    }

    @Override
    public void resumeSession() {
        // Fetches again with the flags from the last start.
        fetchAds("resume");
    }

    @Override
    public Locale getUiLocale() {
        return uiLocale;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public PurchaseService getPurchaseService() {
        return this;
    }

    @Override
    public PaymentWallAdProvider getPaymentWallAdProvider() {
        return this;
    }

    @Override
    public Wallet getWallet() {
        return this;
    }

    @Override
    public CharacterProfile getCharacterProfile() {
        return characterProfile;
    }

    @Override
    public UserProfile getUserProfile() {
        return userProfile;
    }

    @Override
    public PurchaseNotificationService getPurchaseNotificationService() {
        return this;
    }

    @Override
    public GrantProvider getGrantProvider() {
        return grantProvider;
    }

    /**
     * Asks the server for this user's ads and walls; on the answer the current ads are replaced and
     * every ad listener is told.
     */
    private void fetchAds(String event) {
        // The locale is sent as a language tag such as en-US; a null locale leaves the key out,
        // since JSONObject.put removes a key when given null.
        JSONObject request = field("newUser", isNewUser);
        put(request, "locale", uiLocale != null ? uiLocale.toLanguageTag() : null);
        exchange("session", event, request, reply -> {
            if (reply == null) {
                // A failed exchange keeps the previous ads and walls.
                return;
            }
            JSONArray wallArray = reply.getJSONArray("walls");
            for (int i = 0; i < wallArray.length(); i++) {
                JSONObject wall = wallArray.getJSONObject(i);
                String key = wall.getString("key");
                // The signed text is parsed for slots and also kept verbatim, since the signature
                // covers that exact text.
                walls.put(key, PricingJson.slots(new JSONObject(wall.getString("signedJson"))));
                signedWalls.put(key, new SignedPaymentWall(wall.getString("signedJson"), wall.getString("signature")));
            }
            // LinkedHashMap keeps the server's order; when two ads share a key, the later one
            // replaces the earlier but keeps the first one's position.
            Map<String, PaymentWallAd> ads = new LinkedHashMap<String, PaymentWallAd>();
            JSONArray adArray = reply.getJSONArray("ads");
            for (int i = 0; i < adArray.length(); i++) {
                PaymentWallAd ad = PricingJson.ad(adArray.getJSONObject(i));
                ads.put(ad.getPaymentWallAdKey(), ad);
            }
            currentAds = Collections.unmodifiableMap(ads);
            // Listeners run on the main thread after the walls are stored, so they can start a
            // flow at once.
            for (PaymentWallAdListener listener : adListeners) {
                listener.onCurrentAdChanged(currentAds);
            }
        });
    }

    // Ads

    @Override
    public Map<String, PaymentWallAd> getCurrentAds() {
        // Empty rather than null before the first fetch.
        return currentAds != null ? currentAds : Collections.<String, PaymentWallAd>emptyMap();
    }

    @Override
    public void requestAdUpdates(PaymentWallAdListener listener) {
        adListeners.add(listener);
        if (currentAds != null) {
            // A listener that registers late gets the current ads at once, on the caller's thread;
            // before the first fetch, it waits for that fetch.
            listener.onCurrentAdChanged(currentAds);
        }
    }

    @Override
    public void removeAdUpdates(PaymentWallAdListener listener) {
        adListeners.remove(listener);
    }

    // Purchases

    @Override
    public void startPurchaseFlow(PaymentWallAd paymentWallAd) {
        startPurchaseFlow(paymentWallAd, null);
    }

    /**
     * Opens the ad's wall and hands its details, with the store's prices, to the delivered
     * listeners; or tells them purchases are unavailable.
     */
    @Override
    public void startPurchaseFlow(PaymentWallAd paymentWallAd, String paymentWallContext) {
        // Stored before the check, so retryPurchaseFlow repeats even a flow whose wall was
        // unknown.
        flowAd = paymentWallAd;
        flowContext = paymentWallContext;
        final String wallKey = paymentWallAd.getPaymentWallKey();
        final PaymentWallSlot[] slots = walls.get(wallKey);
        // No fetch that has answered carried a wall with this key.
        if (slots == null) {
            Log.e(SdkLog.TAG, "Unknown payment wall " + wallKey);
            for (PurchaseDeliveredListener listener : deliveredListeners) {
                listener.onPurchasesUnavailable(PurchaseError.PAYMENT_WALL_UNAVAILABLE);
            }
            return;
        }
        JSONObject viewed = field("wallKey", wallKey);
        put(viewed, "context", paymentWallContext);
        report("wallViewed", viewed);
        // Two skus per slot, the bought one and the original-price one, so a three-slot wall asks
        // for six.
        final List<String> skus = new ArrayList<String>();
        for (PaymentWallSlot slot : slots) {
            skus.add(slot.getMarketCatalogEntry().getSku());
            skus.add(slot.getOriginalPriceSku());
        }
        // The store lookup blocks, so it runs on the exchange thread, after the wallViewed report
        // queued just above.
        exchanges.execute(() -> {
            Map<String, GooglePlayProductDetails> productDetails = new HashMap<String, GooglePlayProductDetails>();
            for (Map.Entry<String, String> price : billing.getSkuDetails(skus).entrySet()) {
                productDetails.put(price.getKey(), new GooglePlayProductDetails(price.getValue()));
            }
            // An empty price map counts as the store being unavailable. A partial map still gives
            // details, and any sku it lacks gets no price there.
            final PaymentWallDetails details = productDetails.isEmpty() ? null
                    : new PaymentWallDetails(signedWalls.get(wallKey), slots, productDetails);
            mainThread.post(() -> {
                for (PurchaseDeliveredListener listener : deliveredListeners) {
                    if (details == null) {
                        listener.onPurchasesUnavailable(PurchaseError.STORE_UNAVAILABLE);
                    } else {
                        listener.onDetailsReceived(details);
                    }
                }
            });
        });
    }

    @Override
    public void stopPurchaseFlow() {
        // Only reports the close; flowAd stays set, so retryPurchaseFlow still works.
        notifyPaymentWallClosed();
    }

    @Override
    public void retryPurchaseFlow() {
        // Does nothing before the first startPurchaseFlow.
        if (flowAd != null) {
            startPurchaseFlow(flowAd, flowContext);
        }
    }

    @Override
    public SignedPaymentWall notifyPurchaseStart(String productId, PaymentWallAd paymentWallAd) {
        JSONObject start = field("productId", productId);
        put(start, "wallKey", paymentWallAd.getPaymentWallKey());
        report("purchaseStart", start);
        // Null when no fetch has brought a wall with this key.
        return signedWalls.get(paymentWallAd.getPaymentWallKey());
    }

    @Override
    public void purchase(Activity activity, PaymentWallSlot slot, int requestCode, String payload) {
        purchasingSlot = slot;
        purchaseRequestCode = requestCode;
        // The store answers through the activity's result, which the game passes to
        // handlePurchaseResult with the same request code.
        billing.launchPurchaseFlow(activity, slot.getMarketCatalogEntry().getSku(), requestCode, payload);
    }

    /**
     * Reads the store's answer; a bought product goes to the server for validation.
     */
    @Override
    public void handlePurchaseResult(int requestCode, Intent data) {
        // Results for other requests, or results that arrive before any purchase, are logged and
        // dropped.
        if (requestCode != purchaseRequestCode || purchasingSlot == null) {
            Log.e(SdkLog.TAG, "No purchase waits for request " + requestCode);
            return;
        }
        // A missing intent or response code counts as a user cancel, so data is non-null from here
        // on.
        int response = data != null ? data.getIntExtra(BillingService.RESPONSE_CODE, BillingService.RESULT_USER_CANCELED)
                : BillingService.RESULT_USER_CANCELED;
        if (response == BillingService.RESULT_USER_CANCELED) {
            for (PurchaseDeliveredListener listener : deliveredListeners) {
                listener.onUserCanceled();
            }
            return;
        }
        // Any code other than cancel and OK becomes PURCHASE_FAILED.
        if (response != BillingService.RESULT_OK) {
            for (PurchaseDeliveredListener listener : deliveredListeners) {
                listener.onPurchaseError(PurchaseError.PURCHASE_FAILED);
            }
            return;
        }
        // Copied into finals because the answer runs later, by which time purchasingSlot may have
        // been replaced.
        final PaymentWallSlot slot = purchasingSlot;
        // The wall that holds this exact slot object, or the current flow's wall when the slot
        // came from an older fetch.
        final String wallKey = wallOf(slot);
        final GooglePurchasePayload receipt = new GooglePurchasePayload(wallKey, null, slot,
                data.getStringExtra(BillingService.INAPP_PURCHASE_DATA),
                data.getStringExtra(BillingService.INAPP_DATA_SIGNATURE), System.currentTimeMillis());
        // Posted for validation: the wall key, the slot's sku, and the store's purchase data and
        // signature.
        JSONObject request = field("wallKey", wallKey);
        put(request, "sku", slot.getMarketCatalogEntry().getSku());
        put(request, "purchaseData", receipt.getReceipt());
        put(request, "signature", receipt.getSignature());
        exchange("validate", "validate", request, reply -> {
            // The outcome is null only when the exchange failed. A reply without an outcome throws
            // JSONException, which exchange logs, and then no listener is told.
            PurchaseValidationOutcome outcome = reply == null ? null : new PurchaseValidationOutcomeBuilder()
                    .withValidationOutcome(ValidationOutcome.valueOf(reply.getString("outcome")))
                    .withPurchaseId(reply.has("purchaseId") ? new PurchaseId(reply.getString("purchaseId")) : null)
                    .withPaymentWallId(receipt.getPaymentWallId())
                    .withPaymentWallSlot(receipt.getPurchasedSlot())
                    .withReceiptData(receipt.getReceipt())
                    .build();
            for (PurchaseDeliveredListener listener : deliveredListeners) {
                if (outcome == null) {
                    listener.onPurchaseError(PurchaseError.SERVER_UNAVAILABLE);
                } else if (outcome.getOutcome() == ValidationOutcome.VALID) {
                    // The goods come from the slot's merchandise and adjustments, not from the
                    // reply; only the purchase id comes from the server.
                    listener.onPurchaseDelivered(new Purchase(outcome.getPurchaseId(), receipt.getReceipt(),
                                    receipt.getSignature(), slot.getMerchandise(),
                                    slot.getAdjustmentInGameItemMerchandise(), slot.getAdjustmentVirtualCurrencyMerchandise()),
                            receipt.getReceipt(), receipt.getSignature());
                } else {
                    // The data and signature let the game call consumeInvalidPurchase.
                    listener.onValidationError(PurchaseError.INVALID_PURCHASE, receipt.getReceipt(), receipt.getSignature());
                }
            }
        });
    }

    @Override
    public void consumePurchase(final Purchase purchase) {
        // Consuming blocks, so it runs on the exchange thread, and its result is posted back to
        // the main thread.
        exchanges.execute(() -> {
            final boolean consumed = consume(purchase.getGooglePurchase());
            mainThread.post(() -> {
                for (PurchaseDeliveredListener listener : deliveredListeners) {
                    if (consumed) {
                        listener.onPurchaseConsumed(purchase);
                    } else {
                        listener.onPurchaseConsumedFailed(purchase, PurchaseError.CONSUME_FAILED);
                    }
                }
            });
        });
    }

    /**
     * Consumes, at the store, a purchase that failed validation.
     */
    @Override
    public void consumeInvalidPurchase(final String purchaseData, String signature) {
        // No listener hears of this; a failure is only logged.
        exchanges.execute(() -> {
            if (!consume(purchaseData)) {
                Log.e(SdkLog.TAG, "Could not consume invalid purchase " + purchaseData);
            }
        });
    }

    /**
     * Reads purchaseToken from the purchase data and consumes it at the store; missing or
     * unreadable data, or a missing token, gives false instead of an exception.
     */
    private boolean consume(String purchaseData) {
        try {
            return billing.consumePurchase(new JSONObject(purchaseData).getString("purchaseToken")) == BillingService.RESULT_OK;
        } catch (JSONException | NullPointerException e) {
            Log.e(SdkLog.TAG, "Unreadable purchase data " + purchaseData);
            return false;
        }
    }

    @Override
    public void notifyPaymentWallDisplayed(PaymentWallAd paymentWallAd, String context) {
        // The context may be null, and then it is left out of the report.
        JSONObject displayed = field("wallKey", paymentWallAd.getPaymentWallKey());
        put(displayed, "adKey", paymentWallAd.getPaymentWallAdKey());
        put(displayed, "context", context);
        report("wallDisplayed", displayed);
    }

    @Override
    public void notifyPaymentWallClosed() {
        report("wallClosed", null);
    }

    @Override
    public void notifyPurchaseAborted(String productId) {
        report("purchaseAborted", field("productId", productId));
    }

    @Override
    public void notifyPurchaseSuccess(String productId, String currencyCode, long price, String orderId, String signature) {
        // The price is sent as the long the caller passes, and put leaves out any null string
        // field.
        JSONObject success = field("productId", productId);
        put(success, "currencyCode", currencyCode);
        put(success, "price", price);
        put(success, "orderId", orderId);
        put(success, "signature", signature);
        report("purchaseSuccess", success);
    }

    @Override
    public PaymentWallSlot[] getPaymentWallSlots(PaymentWallAd ad) {
        // Returns the stored array itself, or null for an unknown wall.
        return walls.get(ad.getPaymentWallKey());
    }

    /**
     * The ad's slots whose merchandise or adjustments carry this currency.
     */
    @Override
    public Set<PaymentWallSlot> getPaymentWallSlots(PaymentWallAd ad, String currency) {
        PaymentWallSlot[] slots = getPaymentWallSlots(ad);
        if (slots == null) {
            // Null for an unknown wall; an empty set when the wall has no slot that carries the
            // currency.
            return null;
        }
        ReferenceCode code = new ReferenceCode(currency);
        // Insertion order keeps display order, and a slot that matches several times appears only
        // once, for example a bundle with gold plus a gold adjustment.
        Set<PaymentWallSlot> carrying = new LinkedHashSet<PaymentWallSlot>();
        for (PaymentWallSlot slot : slots) {
            List<VirtualCurrencyMerchandise> currencies = new ArrayList<VirtualCurrencyMerchandise>();
            // Item merchandise adds nothing here; only its slot's currency adjustments can match.
            if (slot.getMerchandise() instanceof VirtualCurrencyMerchandise) {
                currencies.add((VirtualCurrencyMerchandise) slot.getMerchandise());
            } else if (slot.getMerchandise() instanceof BundleMerchandise) {
                currencies.addAll(((BundleMerchandise) slot.getMerchandise()).getVirtualCurrencyMerchandise());
            }
            currencies.addAll(slot.getAdjustmentVirtualCurrencyMerchandise());
            for (VirtualCurrencyMerchandise merchandise : currencies) {
                if (code.equals(merchandise.getReferenceCode())) {
                    carrying.add(slot);
                }
            }
        }
        return carrying;
    }

    @Override
    public PaymentWallSlot getPurchasedSlot(String sku) {
        // Searches every wall. HashMap order is unspecified, so when two walls sell one sku, which
        // slot comes back is not fixed.
        for (PaymentWallSlot[] slots : walls.values()) {
            for (PaymentWallSlot slot : slots) {
                if (slot.getMarketCatalogEntry().getSku().equals(sku)) {
                    return slot;
                }
            }
        }
        return null;
    }

    private String wallOf(PaymentWallSlot slot) {
        for (Map.Entry<String, PaymentWallSlot[]> wall : walls.entrySet()) {
            for (PaymentWallSlot wallSlot : wall.getValue()) {
                // Compares by identity, not equality: slots from a later fetch are new objects
                // even when they look the same.
                if (wallSlot == slot) {
                    return wall.getKey();
                }
            }
        }
        // For example, after resumeSession has replaced the walls, a slot chosen from the older
        // array matches nothing and the flow's wall key is used; without a flow the result is
        // null.
        return flowAd != null ? flowAd.getPaymentWallKey() : null;
    }

    // Listeners

    @Override
    public void requestRepudiationUpdates(PurchaseRepudiationListener listener) {
        repudiationListeners.add(listener);
    }

    @Override
    public void removeRepudiationUpdates(PurchaseRepudiationListener listener) {
        repudiationListeners.remove(listener);
    }

    @Override
    public void requestDeliveredUpdates(PurchaseDeliveredListener listener) {
        deliveredListeners.add(listener);
    }

    @Override
    public void removeDeliveredUpdates(PurchaseDeliveredListener listener) {
        deliveredListeners.remove(listener);
    }

    @Override
    public void requestPurchaseReturnedUpdates(PurchaseReturnedListener listener) {
        returnedListeners.add(listener);
    }

    @Override
    public void removePurchaseReturnedUpdates(PurchaseReturnedListener listener) {
        returnedListeners.remove(listener);
    }

    // Wallet

    @Override
    public void setBalance(ReferenceCode currency, int balance) {
        // A balance report carries no reason, and put drops the null.
        report("balance", walletChange(currency, balance, null));
    }

    @Override
    public void increase(ReferenceCode currency, int amount, WalletIncreaseReason reason) {
        // A null reason throws NullPointerException here, before anything is queued.
        report("increase", walletChange(currency, amount, reason.name()));
    }

    @Override
    public void decrease(ReferenceCode currency, int amount, WalletDecreaseReason reason) {
        report("decrease", walletChange(currency, amount, reason.name()));
    }

    private static JSONObject walletChange(ReferenceCode currency, int amount, String reason) {
        JSONObject change = field("currency", currency.getValue());
        put(change, "amount", amount);
        put(change, "reason", reason);
        return change;
    }

    // The wire

    private void report(String event, JSONObject fields) {
        // Reports have no answer, but their replies still pass through
        // deliverReturnsAndRepudiations.
        exchange("report", event, fields != null ? fields : new JSONObject(), null);
    }

    /**
     * Posts to the server off the main thread; on the main thread, hands returned and repudiated
     * purchases to their listeners, then the reply to the answer.
     */
    private void exchange(final String path, String event, final JSONObject request, final Answer answer) {
        // Adds the user id and the event to the caller's own object, before queueing.
        put(request, "userId", userId);
        put(request, "event", event);
        exchanges.execute(() -> {
            JSONObject reply;
            try {
                // Blocks; any failure, whether HTTP, I/O or JSON, becomes a null reply for the
                // answer.
                reply = server.post(path, request);
            } catch (Exception e) {
                Log.e(SdkLog.TAG, "Pricing server exchange " + path + " failed", e);
                reply = null;
            }
            final JSONObject answered = reply;
            mainThread.post(() -> {
                try {
                    if (answered != null) {
                        // Returns and repudiations go first, so listeners hear of them before the
                        // answer acts on the same reply.
                        deliverReturnsAndRepudiations(answered);
                    }
                    if (answer != null) {
                        answer.on(answered);
                    }
                } catch (JSONException e) {
                    Log.e(SdkLog.TAG, "Unreadable answer of the pricing server to " + path, e);
                }
            });
        });
    }

    private void deliverReturnsAndRepudiations(JSONObject reply) throws JSONException {
        // Returned entries are delivered before repudiated ones, each in array order, and absent
        // arrays are skipped.
        JSONArray returned = reply.optJSONArray("returned");
        for (int i = 0; returned != null && i < returned.length(); i++) {
            PurchaseReturnedReason reason = PurchaseReturnedReason.valueOf(returned.getJSONObject(i).getString("reason"));
            Purchase purchase = recordedPurchase(returned.getJSONObject(i).getJSONObject("purchase"));
            for (PurchaseReturnedListener listener : returnedListeners) {
                listener.onPurchaseReturned(reason, purchase);
            }
        }
        JSONArray repudiated = reply.optJSONArray("repudiated");
        for (int i = 0; repudiated != null && i < repudiated.length(); i++) {
            PurchaseRepudiatedReason reason = PurchaseRepudiatedReason.valueOf(repudiated.getJSONObject(i).getString("reason"));
            Purchase purchase = recordedPurchase(repudiated.getJSONObject(i).getJSONObject("purchase"));
            for (PurchaseRepudiationListener listener : repudiationListeners) {
                listener.onPurchaseRepudiated(reason, purchase);
            }
        }
    }

    /**
     * A purchase as the server recorded it: id, store data, merchandise and adjustments.
     */
    private static Purchase recordedPurchase(JSONObject json) throws JSONException {
        // The adjustments array is parsed once per type, items then currency, matching Purchase's
        // parameter order.
        JSONArray adjustments = json.optJSONArray("adjustments");
        return new Purchase(new PurchaseId(json.getString("purchaseId")), json.getString("purchaseData"),
                json.getString("signature"), PricingJson.merchandise(json.getJSONObject("merchandise")),
                PricingJson.ofType(adjustments, InGameItemMerchandise.class),
                PricingJson.ofType(adjustments, VirtualCurrencyMerchandise.class));
    }

    private static JSONObject field(String name, Object value) {
        return put(new JSONObject(), name, value);
    }

    /**
     * Wraps the checked JSONException as an unchecked one, so callers need no try block; a null
     * value removes the key rather than storing JSON null.
     */
    private static JSONObject put(JSONObject json, String name, Object value) {
        try {
            return json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
