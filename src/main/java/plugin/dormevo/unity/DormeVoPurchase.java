/*
 * Wraps the payment-wall services of the current pricing session for a game layer. It fetches the
 * purchase, ad-provider and notification services, starts purchase flows, and turns SDK callbacks
 * into flat string-and-number event objects sent to the game's listeners. Each game listener is
 * paired with one SDK adapter, made the first time it is registered, so repeat registrations reuse
 * that adapter and removal can unregister the same instance. SDK registrations and flow calls are
 * posted to the activity's UI thread, and most events go out through runOnGLThread. initPurchasing
 * must succeed first, since most methods read the activity and services it sets; the latest wall
 * details, delivered-but-unconsumed purchases and purchased slots are kept so consumePurchase and
 * getPurchaseSlot can find them by purchase ID later.
 */
package plugin.dormevo.unity;

import android.app.Activity;
import android.content.Intent;

import com.dormevo.api.BundleMerchandise;
import com.dormevo.api.InGameItemMerchandise;
import com.dormevo.api.Merchandise;
import com.dormevo.api.PaymentWallAd;
import com.dormevo.api.PaymentWallAdListener;
import com.dormevo.api.PaymentWallAdProvider;
import com.dormevo.api.PaymentWallDetails;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.Purchase;
import com.dormevo.api.PurchaseError;
import com.dormevo.api.PurchaseNotificationService;
import com.dormevo.api.PurchaseRepudiatedReason;
import com.dormevo.api.PurchaseRepudiationListener;
import com.dormevo.api.PurchaseReturnedListener;
import com.dormevo.api.PurchaseReturnedReason;
import com.dormevo.api.PurchaseService;
import com.dormevo.api.VirtualCurrencyMerchandise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

// Abstraction layer for the Payment Wall APIs
public class DormeVoPurchase {

    /**
     * Request code handed to every PurchaseProxyIntentParams built by purchaseSku and
     * purchaseSlot.
     */
    public static final int PURCHASE_REQUEST_CODE = 649123;
    private static final String TAG = DormeVoPurchase.class.getName();

    /**
     * Set by initPurchasing and used both as the thread for UI posts and as the context of the
     * proxy activity intent, so it must be set before any method that posts or launches.
     */
    private Activity sActivity = null;
    /**
     * Becomes true only when initPurchasing finds a current session; updateSession never changes
     * it.
     */
    public boolean isInited = false;

    /**
     * Latest details delivered to onDetailsReceived; stays null until the first details arrive,
     * and purchaseSku, purchaseSlot and the slot-position getters read it.
     */
    private PaymentWallDetails paymentWallDetails;
    private PurchaseService purchaseService;
    private PaymentWallAdProvider paymentWallAdProvider;
    private PurchaseNotificationService purchaseNotificationService;

    /**
     * Each game listener maps to the single SDK adapter made for it, so a later remove hands the
     * SDK the same instance that was registered.
     */
    private Map<PurchaseEventListener, PurchaseListenerProxy> purchaseListeners;
    private Map<PurchaseReturnedEventListener,PurchaseReturnedListener> returnedListeners;
    private Map<PurchaseRepudiatedEventListener,PurchaseRepudiationListener> repudiationListeners;
    private Map<PaymentWallAdEventListener, PaymentWallAdListener> paymentWallAdListeners;
    /**
     * Every listener here receives the slot array built in onDetailsReceived;
     * setPaymentWallSlotListener keeps entries unique.
     */
    private List<PaymentWallSlotEventListener> slotListeners;



    /**
     * Replaced as a whole by updatePaymentWallAd each time the ad provider reports;
     * startPurchaseFlow looks ads up in it by key.
     */
    private Map<String, PaymentWallAd> currentAdMap;

    /**
     * Keyed by the hash code of the launched intent; the same integer goes into the intent's
     * "hashCode" extra so the receiver of the intent can find these parameters.
     */
    protected ConcurrentHashMap<Integer, PurchaseProxyIntentParams> mPurchaseIntentParamsMap;
    /**
     * Delivered purchases keyed by purchase ID, added in onPurchaseDelivered and dropped in
     * consumePurchase; purchases with no ID share one fallback key, so a later one replaces an
     * earlier one.
     */
    private Map<String, Purchase> pendingPurchases;
    /**
     * Slots bought through purchaseSlot, keyed by their merchandise SKU; a second slot with the
     * same SKU replaces the first, and consumePurchase removes the entry using the SKU of the
     * purchase's merchandise.
     */
    private Map<String, PaymentWallSlot> unconsumedSlots;

    /**
     * Bundle of what a proxy purchase launch needs: the purchase service as it was at launch, the
     * chosen slot and the developer payload.
     */
    protected class PurchaseProxyIntentParams {
        public PurchaseService purchaseService;
        public PaymentWallSlot slot;
        public String developerPayload;

        public PurchaseProxyIntentParams(PurchaseService serv, PaymentWallSlot wallSlot, int reqCode, String devPayload)
        {
            purchaseService = serv;
            slot = wallSlot;
            developerPayload = devPayload;
        }
    }

    /**
     * Starts every listener map, list and cache empty; the service fields and sActivity stay null
     * until initPurchasing runs.
     */
    protected DormeVoPurchase() {

        if (purchaseListeners == null) {
            purchaseListeners = new HashMap<PurchaseEventListener, PurchaseListenerProxy>();
        }
        if (returnedListeners == null) {
            returnedListeners = new HashMap<PurchaseReturnedEventListener, PurchaseReturnedListener>();
        }
        if (repudiationListeners == null) {
            repudiationListeners = new HashMap<PurchaseRepudiatedEventListener, PurchaseRepudiationListener>();
        }
        if (paymentWallAdListeners == null) {
            paymentWallAdListeners = new HashMap<PaymentWallAdEventListener, PaymentWallAdListener>();
        }
        if (slotListeners == null) {
            slotListeners = new ArrayList<PaymentWallSlotEventListener>();
        }
        if (currentAdMap == null) {
            currentAdMap = new HashMap<String, PaymentWallAd>();
        }
        if (mPurchaseIntentParamsMap == null) {
            mPurchaseIntentParamsMap = new ConcurrentHashMap<Integer, PurchaseProxyIntentParams>();
        }
        if (pendingPurchases == null) {
            pendingPurchases = new HashMap<String, Purchase>();
        }
        if (unconsumedSlots == null) {
            unconsumedSlots = new HashMap<String, PaymentWallSlot>();
        }
    }

    // Get a handle to the purchase service
    public int initPurchasing()
    {
        // The activity is captured before the session check, so even a -1 return leaves sActivity
        // set; success returns 0.
        SRLog.d(TAG, "Purchasing Wrapper init start");
        sActivity = DormeVo.getInstance().getActivity();

        if(DormeVo.getInstance().pricingWrapper.getCurrentSession() == null) {
            SRLog.e(TAG, "PricingWrapper not initialised");
            return -1;
        }
        // All three services come from the same current session, which is fetched again for each
        // call.
        purchaseService                 = DormeVo.getInstance().pricingWrapper.getCurrentSession().getPurchaseService();    //setup the purchasing service
        paymentWallAdProvider           = DormeVo.getInstance().pricingWrapper.getCurrentSession().getPaymentWallAdProvider();
        purchaseNotificationService     = DormeVo.getInstance().pricingWrapper.getCurrentSession().getPurchaseNotificationService();
        isInited                        = true;
        SRLog.d(TAG, "Purchasing Wrapper init end");
        return 0;
    }

    /**
     * Refreshes the three services after the session changes and returns 1 on success
     * (initPurchasing returns 0) or -1 with no session; adapters registered earlier are not
     * re-registered here.
     */
    public int updateSession(){
        if(DormeVo.getInstance().pricingWrapper.getCurrentSession() == null) {
            SRLog.e(TAG, "PricingWrapper not initialised");
            return -1;
        }
        purchaseService                 = DormeVo.getInstance().pricingWrapper.getCurrentSession().getPurchaseService();    //setup the purchasing service
        paymentWallAdProvider           = DormeVo.getInstance().pricingWrapper.getCurrentSession().getPaymentWallAdProvider();
        purchaseNotificationService     = DormeVo.getInstance().pricingWrapper.getCurrentSession().getPurchaseNotificationService();
        SRLog.d(TAG, "Purchase Wrapper session updated");
        return 1;
    }

    // Open a purchase flow for the given ad and playment walls
    public int startPurchaseFlow(final String adKey, PurchaseEventListener purchaseEventListener, final String paymentWallContext){

        SRLog.d(TAG, "multi currency startPurchaseFlow start");
        // Makes the adapter for this game listener if it has none yet; within this class only
        // requestDeliveredUpdates hands that adapter to the notification service.
        if (purchaseListeners.get(purchaseEventListener) == null) {
            setPurchaseListener(purchaseEventListener);
        }
        // Returns 0, the same value as success, when there is no ad map.
        if (currentAdMap == null) {
            SRLog.e(TAG, "CurrentAd is null");
            return 0;
        }
        // The key and ad checks run later on the UI thread, so a null key or an unknown ad is only
        // logged; the caller has already been told 0.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        if (adKey == null) {
                    SRLog.e(TAG, "adKey is NULL");
                    return;
                }
                SRLog.d(TAG, "Starting purchase flow for key: " + adKey);

                if (currentAdMap.get(adKey) == null) {
                    SRLog.e(TAG, "currentAdMap.get(" + adKey + ") is NULL");
                    return;
                }

                // With a context the two-argument overload is used, otherwise the flow starts from
                // the ad alone.
                if (paymentWallContext != null) {
                    purchaseService.startPurchaseFlow(currentAdMap.get(adKey), paymentWallContext);
                } else {

                    purchaseService.startPurchaseFlow(currentAdMap.get(adKey));
                }
            }
        });
        SRLog.d(TAG, "multi currency startPurchaseFlow end");
        return 0;
    }

    // Close any playment walls currently open
    public int stopPurchaseFlow(){
        // Without a purchase service nothing is posted and the result is still 0.
        if (purchaseService == null) {
            SRLog.e(TAG, "PurchaseService is null");
            return 0;
        }
        // The stop call is posted to the UI thread, like the start call in startPurchaseFlow.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                purchaseService.stopPurchaseFlow();
            }
        });
        return 0;
    }

    // Attempt to buy something directly from the store
    public int purchaseSku(String strSKU, String developerPayload){
        // Looks the slot up by SKU string in the latest details; checks run in order details,
        // slot, service, and each failure returns -1 before any intent is made.
        SRLog.d(TAG, "purchase start for SKU: " + strSKU + " w/ payload: " + developerPayload);
        if  (paymentWallDetails == null){
            SRLog.e(TAG, "paymentWallDetails not available");
            return -1;
        }
        if(paymentWallDetails.getPaymentWallSlot(strSKU) == null){
            SRLog.e(TAG, "paymentWallDetails slot not available");
            return -1;
        }

        if  (purchaseService == null){
            SRLog.e(TAG, "PurchaseService is null");
            return -1;
        }

        // Labels are optional on a slot, so the title is logged only when they exist.
        if (paymentWallDetails.getPaymentWallSlot(strSKU).getLabels() != null) {
            SRLog.d(TAG, "Starting Purchase Intent for : "
                    + paymentWallDetails.getPaymentWallSlot(strSKU).getLabels().getTitle());
        }

        // Parameters are stored under the intent's hash code before startActivity, so they are in
        // the map by the time the proxy activity starts.
        Intent purchaseIntent = new Intent(sActivity, PurchaseProxyActivity.class);
        int hashcode = purchaseIntent.hashCode();
        purchaseIntent.putExtra("hashCode", hashcode);
        mPurchaseIntentParamsMap.put(hashcode,
                new PurchaseProxyIntentParams(purchaseService,
                        paymentWallDetails.getPaymentWallSlot(strSKU),
                        PURCHASE_REQUEST_CODE,
                        developerPayload));

        sActivity.startActivity(purchaseIntent);
        SRLog.d(TAG, "purchase end");
        return 0;
    }

    // Special purchase call so we can stash the unconsumed slots on purchase
    public int purchaseSlot(int slotPosition, String developerPayload){
        // Same launch as purchaseSku, but the slot is chosen by position in the latest details and
        // is also recorded in unconsumedSlots so getPurchaseSlot can rebuild it after delivery.
        SRLog.d(TAG, "purchase slot start with payload: " + developerPayload);
        if  (paymentWallDetails == null){
            SRLog.e(TAG, "paymentWallDetails not available");
            return -1;
        }
        if(paymentWallDetails.getPaymentWallSlot(slotPosition) == null){
            SRLog.e(TAG, "paymentWallDetails slot not available");
            return -1;
        }
        if  (purchaseService == null){
            SRLog.e(TAG, "PurchaseService is null");
            return -1;
        }

        if (paymentWallDetails.getPaymentWallSlot(slotPosition).getLabels() != null) {
            SRLog.d(TAG, "Starting Purchase Intent for : "
                    + paymentWallDetails.getPaymentWallSlot(slotPosition).getLabels().getTitle());
        }

        // Only slots with merchandise are recorded; the key is the merchandise SKU, which
        // getPurchaseSlot and consumePurchase later match against the delivered purchase's
        // merchandise SKU.
        if(paymentWallDetails.getPaymentWallSlot(slotPosition).getMerchandise() != null) {
            unconsumedSlots.put(paymentWallDetails.getPaymentWallSlot(slotPosition).getMerchandise().getSku(), paymentWallDetails.getPaymentWallSlot(slotPosition));
        }

        // The intent and parameter steps match purchaseSku: the params go in the map under the
        // intent's hash code before the activity starts.
        Intent purchaseIntent = new Intent(sActivity, PurchaseProxyActivity.class);
        int hashcode = purchaseIntent.hashCode();
        purchaseIntent.putExtra("hashCode", hashcode);
        mPurchaseIntentParamsMap.put(hashcode,
                new PurchaseProxyIntentParams(purchaseService,
                        paymentWallDetails.getPaymentWallSlot(slotPosition),
                        PURCHASE_REQUEST_CODE,
                        developerPayload));

        sActivity.startActivity(purchaseIntent);
        SRLog.d(TAG, "purchase end");
        return 0;
    }

    // Add the event delegate for updates to the ad state
    public int setAdListener(final PaymentWallAdEventListener paymentWallAdEventListener){
        // Without an ad provider nothing is registered and 0 is still returned.
        SRLog.d(TAG, "setAdListener start");
        if (paymentWallAdProvider == null) {
            SRLog.e(TAG, "PaymentWallAdProvider is null");
            return 0;
        }
        // The adapter is made once per game listener; each ad-map change it receives is passed to
        // updatePaymentWallAd with that listener.
        if (paymentWallAdListeners.get(paymentWallAdEventListener) == null) {
            paymentWallAdListeners.put(paymentWallAdEventListener, new PaymentWallAdListener() {

                @Override
                public void onCurrentAdChanged(Map<String, PaymentWallAd> currentAd) {
                    updatePaymentWallAd(currentAd, paymentWallAdEventListener);
                }
            });
        }
        // requestAdUpdates is posted on every call, so calling again for the same listener
        // registers the same adapter again.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                paymentWallAdProvider.requestAdUpdates(paymentWallAdListeners.get(paymentWallAdEventListener));
            }
        });
        SRLog.d(TAG, "setAdListener end");
        return 0;
    }

	/**
	 * Same as setAdListener with the status code dropped.
	 */
	public void addPaymentWallAdListener(final PaymentWallAdEventListener paymentWallAdEventListener) {
		setAdListener(paymentWallAdEventListener);
	}

	public void removePaymentWallAdListener(final PaymentWallAdEventListener paymentWallAdEventListener){
		// Without an ad provider the mapping is kept and nothing is unregistered.
		if (paymentWallAdProvider == null)
		{
			SRLog.e(TAG, "PaymentWallAdProvider is null");
			return;
		}

        if (paymentWallAdListeners.get(paymentWallAdEventListener) != null){
            // The map entry is removed inside the posted task after removeAdUpdates, so the lookup
            // on the UI thread still finds the adapter to unregister.
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    paymentWallAdProvider.removeAdUpdates(paymentWallAdListeners.get(paymentWallAdEventListener));
                    paymentWallAdListeners.remove(paymentWallAdEventListener);
                }
            });
		} else {
            SRLog.d(TAG, "paymentWallAdListener already removed");
        }
	}

	/**
	 * Only builds and stores the adapter; it is not registered with any SDK service here, and 0 is
	 * returned whether or not it already existed.
	 */
	public int setPurchaseListener(final PurchaseEventListener purchaseEventListener) {
        if (purchaseListeners.get(purchaseEventListener) == null) {
            purchaseListeners.put(purchaseEventListener, new PurchaseListenerProxy() {

                @Override
                public void onDetailsReceived(final PaymentWallDetails details) {
                    // Runs on the SDK's callback thread; the stored details become visible to
                    // purchaseSku and the slot getters at once, before the posted events run.
                    SRLog.d(TAG, "PurchaseListenerImpl onDetailsReceived");
                    SRLog.d(TAG, Integer.toString(details.getPaymentWallSlotCount()));
                    paymentWallDetails = details;
                    // The first event reports the slot count as its amount, with a fixed label
                    // string in the reference-code position.
                    DormeVo.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
							purchaseEventListener.DispatchPurchaseEvent(
									new SRPurchaseEvent("SCIREV_ON_PURCHASES_AVAILABLE", "",
											"sci_rev_pay_wall_details", details
													.getPaymentWallSlotCount(), "", "", 0,
											"", "", "", "", "", ""));
                        }
                    });
                    // The array has one cell per slot, and slots whose labels are null are
                    // skipped, leaving null cells; for three slots where the second has no labels
                    // the array is [wrapper, null, wrapper].
                    final SRPaymentWallSlotWrapper[] slots = new SRPaymentWallSlotWrapper[details.getPaymentWallSlotCount()];
					for (int i = 0; i < details.getPaymentWallSlotCount(); i++) {
						PaymentWallSlot slot = details.getPaymentWallSlot(i);
						if (slot.getLabels() == null) {
							SRLog.d(TAG, "Labels where null for slot " + Integer.toString(i));
							continue;
						}
						// The slot merchandise's reference code, or empty, is used as the currency
						// ID for the total and adjustment amounts, so only entries with that same
						// code are counted. A virtual-currency slot coded "gems" worth 100 with a
						// 20 "gems" adjustment gives total 120 and adjustment 20.
						String slotRefCode = slot.getMerchandise().getReferenceCode() != null?
								slot.getMerchandise().getReferenceCode().getValue() : "";

						String adjustmentExtra = "";
						// The extra of the first virtual-currency adjustment is taken first; the
						// first in-game item adjustment's extra is used only when there are no
						// currency adjustments, and the value stays empty when there are neither.
						if (slot.getAdjustmentVirtualCurrencyMerchandise() != null && slot.getAdjustmentVirtualCurrencyMerchandise().size() > 0) {
                            adjustmentExtra = slot.getAdjustmentVirtualCurrencyMerchandise().get(0).getExtra();
                        } else if (slot.getAdjustmentInGameItemMerchandise() != null && slot.getAdjustmentInGameItemMerchandise().size() > 0) {
                            adjustmentExtra = slot.getAdjustmentInGameItemMerchandise().get(0).getExtra();
                        }

						// The wrapper takes display data from the labels, amounts from the helper
						// methods below, the original price from the details and the full
						// merchandise breakdown from wrapSlotMerchandise.
						slots[i] = new SRPaymentWallSlotWrapper();
						slots[i].setDefault(slot.isDefaultSlot())
								.setPosition(slot.getDisplayPosition())
								.setAmount(getMerchandiseAmount(slot))
								.setTitle(slot.getLabels().getTitle())
								.setSubTitle(slot.getLabels().getSubTitle())
								.setAdjustment(slot.getLabels().getAdjustment())
								.setBadge(slot.getLabels().getBadge())
								.setExtra(getMerchandiseExtras(slot))
                                .setOriginalPrice(details.getOriginalPrice(slot))
								.setTotalAmount(getMerchandiseTotalAmount(slot, slotRefCode))
								.setAdjustmentAmount(getAdjustmentAmount(slot, slotRefCode))
								.setReferenceCode(slotRefCode)
								.setAdjustmentExtra(adjustmentExtra)
								.setSubscriptionTerm("")
								.setMerchandise(wrapSlotMerchandise(slot));

                        // SKU and price are set only when the market catalog entry and the Play
                        // details exist, so wrappers without them keep whatever defaults
                        // SRPaymentWallSlotWrapper has.
                        if(slot.getMarketCatalogEntry() != null){
                            slots[i].setSku(slot.getMarketCatalogEntry().getSku());
                        }

                        if(details.getPlayDetails(slot) != null) {
                            slots[i].setPrice(details.getPlayDetails(slot).getPrice());
                        }

						SRLog.d(TAG, "Got Slot: " + slots[i]);
					}
                    // Each slot listener present now gets its own posted task, and all of them
                    // share the one slots array, which is fully filled before any task is posted;
                    // listeners added later do not receive these slots.
                    for (final PaymentWallSlotEventListener slotListener : slotListeners) {
                        DormeVo.getInstance().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                slotListener.DispatchPaymentWallSlotEvent(
                                        new SRPaymentWallSlotEvent("SCIREV_PAYMENTWALL_SLOTS",
                                                details.getPaymentWallSlotCount(),
                                                slots,
                                                details.getPaymentWall().getSignedJson(),
                                                details.getPaymentWall().getSignature()));
                            }
                        });
                    }
					// This second pass only logs each slot with null values turned into empty
					// text; it skips the same label-less slots and changes no state.
					for (int i = 0; i < details.getPaymentWallSlotCount(); i++) {
						PaymentWallSlot slot = details.getPaymentWallSlot(i);
						int slotPos = slot.getDisplayPosition();
						boolean isDefault = slot.isDefaultSlot();
						if (slot.getLabels() == null) {
							SRLog.d(TAG, "Labels where null for slot" + Integer.toString(slotPos));
							continue;
						}
						String title = slot.getLabels().getTitle();
						if (title == null) {
							title = "";
						}
						String subTitle = slot.getLabels().getSubTitle();
						if (subTitle == null) {
							subTitle = "";
						}
						String offer = slot.getLabels().getAdjustment();
						if (offer == null) {
							offer = "";
						}
						String badge = slot.getLabels().getBadge();
						if (badge == null) {
							badge = "";
						}
						String price = "";
						if (details.getPlayDetails(slot) == null) {
							SRLog.d(TAG, "getPlayDetails where null for slot" + Integer.toString(slotPos));
						} else {
							price = details.getPlayDetails(slot).getPrice();
							if (price == null) {
								price = "";
							}
						}

						SRLog.d(TAG, "Got Slot: " + Integer.toString(i) + " position: " + Integer.toString
								(slotPos) + " title: " + title + " subtitle: "
								+ subTitle + " adjustment: " + offer + " badge: " + badge + " price: " + price + " isDefault: " + Boolean.toString
								(isDefault));
					}
                }

                @Override
                public void onPurchasesUnavailable(final PurchaseError error) {
                    DormeVo.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
							SRLog.d(TAG, "PurchaseListenerImpl onPurchasesUnavailable");

							SRLog.d(TAG, "Payment Wall Unavailable: " + error.toString());
							purchaseEventListener.DispatchPurchaseEvent(
									new SRPurchaseEvent("SCIREV_ON_PURCHASES_UNAVAILABLE", "", error.toString
											(), 0, "", "", 0, "", "", "", "", "", ""));
                        }
                    });
                }

                @Override
                public void onPurchaseConsumed(Purchase purchase) {
					String strPurchaseData = "";
					String strGooglePurchaseData = "";
					String strGoogleSignature = "";
					String strExtra = "";
					String strPurchaseId = "";
					String strReferenceCode = "";
					String strSku = "";

                    // Check if purchase is null. We can still fire off an event
                    if (purchase != null) {
                        strPurchaseData = purchase.toString();
                        // The Google purchase data and signature are passed on as returned,
                        // without the empty-text fallback the other fields get.
                        strGooglePurchaseData = purchase.getGooglePurchase();
                        strGoogleSignature = purchase.getGoogleSignature();
                        strPurchaseId = (purchase.getPurchaseId() != null) ? purchase.getPurchaseId().getValue() : "";

                        Merchandise purchasedMerchandise = purchase.getPurchasedMerchandise();
                        if (purchasedMerchandise != null) {
                            strExtra = (purchasedMerchandise.getExtra() != null) ? purchasedMerchandise.getExtra() : "";
                            strReferenceCode = (purchasedMerchandise.getReferenceCode() != null) ? purchasedMerchandise.getReferenceCode().getValue() : "";
                            strSku = (purchasedMerchandise.getSku() != null) ? purchasedMerchandise.getSku() : "";
                        }
                    }

                    // The fields follow the constructor order named in the inline notes: type,
                    // SKU, reference code, amount, short names, adjustment count, purchase data,
                    // signature, Google data, Google signature, extra and purchase ID.
                    purchaseEventListener.DispatchPurchaseEvent(
						new SRPurchaseEvent("SCIREV_ON_PURCHASE_CONSUMED",
							strSku,
							strReferenceCode,
							0, // fAmount
							"", // strShortName
							"", // strShortNamePlural
							0, // iAdjustments
							strPurchaseData,
							"", // strSignature
							strGooglePurchaseData,
							strGoogleSignature,
							strExtra,
							strPurchaseId));

                }

                @Override
                public void onPurchaseConsumedFailed(Purchase purchase, PurchaseError purchaseError) {
					String strPurchaseData = "";
					String strGooglePurchaseData = "";
					String strGoogleSignature = "";
					String strExtra = "";
					String strPurchaseId = "";
					String strReferenceCode = "";
					String strSku = "";

					// Check if purchase is null. We can still fire off an event
					if (purchase != null) {
						strPurchaseData = purchase.toString();
						strGooglePurchaseData = purchase.getGooglePurchase();
						strGoogleSignature = purchase.getGoogleSignature();
						strPurchaseId = (purchase.getPurchaseId() != null) ? purchase.getPurchaseId().getValue() : "";

						Merchandise purchasedMerchandise = purchase.getPurchasedMerchandise();
						if (purchasedMerchandise != null) {
							strExtra = (purchasedMerchandise.getExtra() != null) ? purchasedMerchandise.getExtra() : "";
							strReferenceCode = (purchasedMerchandise.getReferenceCode() != null) ? purchasedMerchandise.getReferenceCode().getValue() : "";
							strSku = (purchasedMerchandise.getSku() != null) ? purchasedMerchandise.getSku() : "";
						}
					}

					purchaseEventListener.DispatchPurchaseEvent(
							new SRPurchaseEvent("SCIREV_ON_PURCHASE_CONSUMED_FAILED",
									strSku,
									strReferenceCode,
									0, // fAmount
									"", // strShortName
									"", // strShortNamePlural
									0, // iAdjustments
									strPurchaseData,
									"", // strSignature
									strGooglePurchaseData,
									strGoogleSignature,
									strExtra,
									strPurchaseId));
                }

                @Override
                public void onUserCanceled() {
                    DormeVo.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            SRLog.d(TAG, "PurchaseListenerImpl onUserCanceled");
							purchaseEventListener
									.DispatchPurchaseEvent(new SRPurchaseEvent(
											"SCIREV_ON_PURCHASE_CANCEL", "", "", 0, "", "", 0,
											"", "", "", "", "", ""));
                        }
                    });
                }

                @Override
                public void onPurchaseError(final PurchaseError error) {
                    DormeVo.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
							SRLog.d(TAG, "PurchaseListenerImpl onPurchaseError " + error.toString());
							purchaseEventListener.DispatchPurchaseEvent(new SRPurchaseEvent(
									"SCIREV_ON_PURCHASE_ERROR", "", error.toString(), 0, "", "", 0,
									"", "", "", "", "", ""));
                        }
                    });
                }

                @Override
                public void onValidationError(final PurchaseError error,
                                              final String strPurchaseData,
                                              final String strSignature) {
                    DormeVo.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
							SRLog.d(
									TAG,
									"PurchaseListenerImpl onValidationError "
											+ error.toString());
							purchaseEventListener.DispatchPurchaseEvent(
									new SRPurchaseEvent(
											"SCIREV_ON_PURCHASE_VALIDATION_ERROR",
											"",
											error.toString(), 0,
											"",
											"",
											0,
											strPurchaseData,
											strSignature,
											"",
											"",
                                            "",
                                            ""));
                        }
                    });
                }

                @Override
                public void onPurchaseDelivered(final Purchase purchase,
                                                final String purchaseData,
                                                final String signature) {
                    DormeVo.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            SRLog.d(TAG, "PurchaseDeliveredListener onPurchaseDelivered");
                            // A null purchase ends the task without any event and without being
                            // stored.
                            if( purchase == null )
                            {
                                SRLog.e(TAG, "onPurchaseDelivered got null purchase");
                                return;
                            }

                            // Grab the Google Purchase and its reciept
                            String strGooglePurchaseData = purchase.getGooglePurchase();
                            if( strGooglePurchaseData == null )
                            {
                                strGooglePurchaseData = "";
                            }
                            String strGoogleSignature = purchase.getGoogleSignature();
                            if( strGoogleSignature == null )
                            {
                                strGoogleSignature = "";
                            }

                            // Purchase Id is our primary key into this data
                            String strPurchaseId = "";
                            // A missing ID or ID value leaves the key empty, so such purchases are
                            // still stored, all under that single key.
                            if (purchase.getPurchaseId() != null)
                            {
                               if( purchase.getPurchaseId().getValue() != null )
                               {
                                   strPurchaseId = purchase.getPurchaseId().getValue();
                               }
                            }

                            // Stash this purchase for later
                            pendingPurchases.put(strPurchaseId, purchase);

                            // Get the actual object
                            Merchandise purchasedMerchandise = purchase.getPurchasedMerchandise();
                            // The purchase was stored as pending just before this check, so one
                            // with no merchandise can still be consumed later but sends no events.
                            if( purchasedMerchandise == null )
                            {
                                SRLog.e(TAG, "onPurchaseDElivered got null purchasedMerchandise");
                                return;
                            }

                            // Find the Google Sku From the Reciept
                            String strSku = "";
                            try {
                                // The SKU comes from the "productId" field of the Google purchase
                                // JSON, not from the merchandise; data that is not a JSON object
                                // is logged and leaves the SKU empty, and optString gives empty
                                // text when the field is missing.
                                JSONObject jsonObject = new JSONObject(strGooglePurchaseData);
                                strSku = jsonObject.optString("productId");
                                SRLog.d(TAG, "strSku is: " + strSku);
                            } catch (JSONException x)
                            {
                                SRLog.d(TAG, "Failed to deseralize GooglePlayPurchase");
                            }
                            if( strSku == null )
                            {
                                strSku = "";
                            }


                            // Null receipt data and signature become empty text so every event
                            // below carries non-null strings.
                            String strPurchaseData = purchaseData;
                            String strSignature = signature;
                            if( strPurchaseData == null )
                            {
                                strPurchaseData = "";
                            }
                            if( strSignature == null )
                            {
                                strSignature = "";
                            }

                            // Calculate adjustments
                            List<InGameItemMerchandise> adjInGameMerch = purchase.getInGameItemMerchandiseAdjustments();
                            List<VirtualCurrencyMerchandise> adjVirtualCurrencyMerch = purchase.getVirtualCurrencyMerchandiseAdjustments();
                            // The adjustment counts feed only the DELIVERED amount; the lists
                            // themselves are walked again at the end.
                            int iNumInGameItemsAdjustment = 0;
                            int iNumVirtualCurrencyItemsAdjustment = 0;
                            if( adjInGameMerch != null )
                            {
                                iNumInGameItemsAdjustment = adjInGameMerch.size();
                            }
                            if( adjVirtualCurrencyMerch != null )
                            {
                                iNumVirtualCurrencyItemsAdjustment = adjVirtualCurrencyMerch.size();
                            }

                            String strExtra;
                            if( purchasedMerchandise.getExtra() != null )
                            {
                                strExtra = purchasedMerchandise.getExtra();
                            } else {
                                strExtra = "";
                            }

                            // The amount is one for the purchase plus one per adjustment entry;
                            // two item adjustments and one currency adjustment give 1 + 2 + 1 =
                            // 4.0. The SKU and reference code are left empty in this event.
                            purchaseEventListener.DispatchPurchaseEvent(new SRPurchaseEvent("SCIREV_ON_PURCHASE_DELIVERED", "", "", 1.0f+iNumInGameItemsAdjustment+iNumVirtualCurrencyItemsAdjustment, "", "", 0, strPurchaseData, strSignature,strGooglePurchaseData, strGoogleSignature, strExtra, strPurchaseId));

                            // A bundle sends one BUNDLE_DELIVERED event whose amount is its entry
                            // count, then one event per contained currency and item. A bundle of
                            // two currencies and one item sends amount 3, then two CURRENCY events
                            // and one ITEM event.
                            if( purchasedMerchandise instanceof BundleMerchandise) {
                                BundleMerchandise bundleMerchandise = (BundleMerchandise) purchasedMerchandise;
                                String strBundleReferenceCode = bundleMerchandise.getReferenceCode() != null ?
                                        bundleMerchandise.getReferenceCode().getValue() : "";
                                float fNumItems = 0.0f;
                                if (bundleMerchandise.getVirtualCurrencyMerchandise() != null) {
                                    fNumItems += bundleMerchandise.getVirtualCurrencyMerchandise().size();
                                }
                                if (bundleMerchandise.getInGameItemMerchandise() != null) {
                                    fNumItems += bundleMerchandise.getInGameItemMerchandise().size();
                                }
                                // The bundle name is used for both the singular and plural short
                                // names.
                                String strBundleShortName = bundleMerchandise.getName();
                                String strBundleShortNamePlural = bundleMerchandise.getName();
                                if (strBundleReferenceCode == null) {
                                    strBundleReferenceCode = "";
                                }
                                if (strBundleShortName == null) {
                                    strBundleShortName = "";
                                }
                                if (strBundleShortNamePlural == null) {
                                    strBundleShortNamePlural = "";
                                }
                                if (bundleMerchandise.getExtra() != null) {
                                    strExtra = bundleMerchandise.getExtra();
                                } else {
                                    strExtra = "";
                                }
                                purchaseEventListener.DispatchPurchaseEvent(new SRPurchaseEvent("SCIREV_ON_BUNDLE_DELIVERED", strSku, strBundleReferenceCode, fNumItems, strBundleShortName, strBundleShortNamePlural, 0, strPurchaseData, strSignature, strGooglePurchaseData, strGoogleSignature, strExtra, strPurchaseId));

                                // Each contained currency reports its own amount, converted to
                                // float, and its own reference code, while the SKU stays the
                                // receipt's product ID.
                                if (bundleMerchandise.getVirtualCurrencyMerchandise() != null) {
                                    for (VirtualCurrencyMerchandise vcMerchandise : bundleMerchandise.getVirtualCurrencyMerchandise()) {
                                        String strVCReferenceCode = vcMerchandise.getReferenceCode() != null ?
                                                vcMerchandise.getReferenceCode().getValue() : "";
                                        float fVCAmount = vcMerchandise.getAmount().floatValue();
                                        String strVCShortName = vcMerchandise.getShortName();
                                        String strVCShortNamePlural = vcMerchandise.getShortNamePlural();
                                        if (strVCReferenceCode == null) {
                                            strVCReferenceCode = "";
                                        }
                                        if (strVCShortName == null) {
                                            strVCShortName = "";
                                        }
                                        if (strVCShortNamePlural == null) {
                                            strVCShortNamePlural = "";
                                        }
										if (vcMerchandise.getExtra() != null) {
											strExtra = vcMerchandise.getExtra();
										} else {
											strExtra = "";
										}
                                        purchaseEventListener.DispatchPurchaseEvent(new SRPurchaseEvent("SCIREV_ON_CURRENCY_DELIVERED", strSku, strVCReferenceCode, fVCAmount, strVCShortName, strVCShortNamePlural, 0, strPurchaseData, strSignature, strGooglePurchaseData, strGoogleSignature, strExtra, strPurchaseId));
                                    }
                                }
                                if (bundleMerchandise.getInGameItemMerchandise() != null) {
                                    for (InGameItemMerchandise inGameItemMerchandise : bundleMerchandise.getInGameItemMerchandise()) {
                                        String strItemReferenceCode = inGameItemMerchandise.getReferenceCode() != null ?
                                                inGameItemMerchandise.getReferenceCode().getValue() : "";
                                        // Contained items are reported with amount 0, and the item
                                        // name is used for both short names.
                                        float fItemAmount = 0.0f;
                                        String strItemShortName = inGameItemMerchandise.getName();
                                        String strItemShortNamePlural = inGameItemMerchandise.getName();
                                        if (strItemReferenceCode == null) {
                                            strItemReferenceCode = "";
                                        }
                                        if (strItemShortName == null) {
                                            strItemShortName = "";
                                        }
                                        if (strItemShortNamePlural == null) {
                                            strItemShortNamePlural = "";
                                        }
										if (inGameItemMerchandise.getExtra() != null) {
											strExtra = inGameItemMerchandise.getExtra();
										} else {
											strExtra = "";
										}
                                        purchaseEventListener.DispatchPurchaseEvent(new SRPurchaseEvent("SCIREV_ON_ITEM_DELIVERED", strSku, strItemReferenceCode, fItemAmount, strItemShortName, strItemShortNamePlural, 0, strPurchaseData, strSignature, strGooglePurchaseData, strGoogleSignature, strExtra, strPurchaseId));
                                    }
                                }
                            }

                            // For a single currency purchase the amount converted to float becomes
                            // the event amount.
                            if( purchasedMerchandise instanceof VirtualCurrencyMerchandise ) {
                                VirtualCurrencyMerchandise vcMerchandise = (VirtualCurrencyMerchandise) purchasedMerchandise;
                                String strVCReferenceCode = vcMerchandise.getReferenceCode() != null ?
                                        vcMerchandise.getReferenceCode().getValue() : "";
                                float fVCAmount = vcMerchandise.getAmount().floatValue();
                                String strVCShortName = vcMerchandise.getShortName();
                                String strVCShortNamePlural = vcMerchandise.getShortNamePlural();
                                if (strVCReferenceCode == null) {
                                    strVCReferenceCode = "";
                                }
                                if (strVCShortName == null) {
                                    strVCShortName = "";
                                }
                                if (strVCShortNamePlural == null) {
                                    strVCShortNamePlural = "";
                                }
                                if (vcMerchandise.getExtra() != null) {
                                    strExtra = vcMerchandise.getExtra();
                                } else {
                                    strExtra = "";
                                }
                                purchaseEventListener.DispatchPurchaseEvent(new SRPurchaseEvent("SCIREV_ON_CURRENCY_DELIVERED", strSku, strVCReferenceCode, fVCAmount, strVCShortName, strVCShortNamePlural, 0, strPurchaseData, strSignature, strGooglePurchaseData, strGoogleSignature, strExtra, strPurchaseId));
                            }
                            else if( purchasedMerchandise instanceof InGameItemMerchandise ) {   // or for the case when the a single item is bought rather than a bundle
                                // A single item purchase reports amount 0 and an empty plural
                                // name.
                                InGameItemMerchandise ingameitemMerchandise = (InGameItemMerchandise) purchasedMerchandise;
                                String strIGReferenceCode = ingameitemMerchandise.getReferenceCode() != null ?
                                        ingameitemMerchandise.getReferenceCode().getValue() : "";
                                float fIGAmount = 0.0f;
                                String strIGShortName = ingameitemMerchandise.getName();
                                String strIGShortNamePlural = "";
                                if (strIGReferenceCode == null) {
                                    strIGReferenceCode = "";
                                }
                                if (strIGShortName == null) {
                                    strIGShortName = "";
                                }
                                if (ingameitemMerchandise.getExtra() != null) {
                                    strExtra = ingameitemMerchandise.getExtra();
                                } else {
                                    strExtra = "";
                                }
                                purchaseEventListener.DispatchPurchaseEvent(new SRPurchaseEvent("SCIREV_ON_ITEM_DELIVERED", strSku, strIGReferenceCode, fIGAmount, strIGShortName, strIGShortNamePlural, 0, strPurchaseData, strSignature, strGooglePurchaseData, strGoogleSignature, strExtra, strPurchaseId));

                            }

                            // Process ingame items
                            if( adjInGameMerch != null )
                            {
                                // Item adjustments are reported after the base merchandise with
                                // amount 0; each event carries the receipt's product ID as SKU,
                                // not the adjustment's own SKU.
                                for (InGameItemMerchandise adjMerchandise : adjInGameMerch)
                                {
                                    SRLog.d(TAG, "Received In-game Item: " + adjMerchandise.getName());
                                    String strIGReferenceCode = adjMerchandise.getReferenceCode() != null?adjMerchandise.getReferenceCode().getValue() : "";
                                    float fIGAmount = 0.0f;
                                    String strIGShortName = adjMerchandise.getName();
                                    if (strIGShortName == null) {
                                        strIGShortName = "";
                                    }
                                    String strIGShortNamePlural = "";
                                    if (adjMerchandise.getExtra() != null) {
                                        strExtra = adjMerchandise.getExtra();
                                    } else {
                                        strExtra = "";
                                    }

                                    // Item amount is always 0
                                    purchaseEventListener.DispatchPurchaseEvent(new SRPurchaseEvent("SCIREV_ON_ADJUSTMENT_ITEM_DELIVERED", strSku, strIGReferenceCode, fIGAmount, strIGShortName, strIGShortNamePlural, 0, strPurchaseData, strSignature, strGooglePurchaseData, strGoogleSignature, strExtra, strPurchaseId));
                                }
                            }

                            // Process vc items
                            if( adjVirtualCurrencyMerch != null )
                            {
                                for (VirtualCurrencyMerchandise adjMerchandise : adjVirtualCurrencyMerch)
                                {
                                    // Currency adjustments come last; each reports its own amount,
                                    // reference code, names and extra.
                                    String strReferenceCode = adjMerchandise.getReferenceCode() != null?adjMerchandise.getReferenceCode().getValue() : "";
                                    float fVcAmount = adjMerchandise.getAmount().floatValue();
                                    String strShortName = adjMerchandise.getShortName();
                                    if (strShortName == null) {
                                        strShortName = "";
                                    }
                                    String strShortNamePlural = adjMerchandise.getShortNamePlural();
                                    if (strShortNamePlural == null) {
                                        strShortNamePlural = "";
                                    }
                                    if (adjMerchandise.getExtra() != null) {
                                        strExtra = adjMerchandise.getExtra();
                                    } else {
                                        strExtra = "";
                                    }

                                    purchaseEventListener.DispatchPurchaseEvent(new SRPurchaseEvent("SCIREV_ON_ADJUSTMENT_CURRENCY_DELIVERED", strSku, strReferenceCode, fVcAmount, strShortName, strShortNamePlural, 0, strPurchaseData, strSignature, strGooglePurchaseData, strGoogleSignature, strExtra, strPurchaseId));
                                }
                            }
                        }
                    });
                }
            });
        }

		SRLog.d(TAG, "setPurchaseListener end");
		return 0;
	}

	/**
	 * Unregisters with the notification service on the calling thread, not the UI thread; when
	 * that service is null the mapping is still dropped.
	 */
	public int removePurchaseListener(final PurchaseEventListener purchaseEventListener){

		if(purchaseListeners.get(purchaseEventListener) != null){
			if (purchaseNotificationService != null) purchaseNotificationService.removeDeliveredUpdates(purchaseListeners.get(purchaseEventListener));
			purchaseListeners.remove(purchaseEventListener);
		} else {
			SRLog.d(TAG, "removePurchaseListener already removed");
		}
		return 0;
	}

	// Enable a listener for when a purchase is made (include paywalls and buys generally)
	public int requestDeliveredUpdates(final PurchaseEventListener purchaseEventListener){
		// Without a notification service no adapter is made or registered, and 0 is returned.
		if(purchaseNotificationService == null){
			SRLog.e(TAG, "PurchaseNotificationService is null");
			return 0;
		}

        // Reuses or creates the adapter, then posts its registration; calling again posts another
        // registration of the same adapter.
        if (purchaseListeners.get(purchaseEventListener) == null) {
            setPurchaseListener(purchaseEventListener);
        }

        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				purchaseNotificationService.requestDeliveredUpdates(purchaseListeners.get(purchaseEventListener));
            }
        });
        return 0;
	}

	// Add a listener for when a virtual currency return has occured (e.g. refunds etc)
	public int requestPurchaseReturnedUpdates(final PurchaseReturnedEventListener purchaseReturnedEventListener) {
		// Same guard as requestDeliveredUpdates: no service means no adapter and no registration.
		if(purchaseNotificationService == null){
			SRLog.e(TAG, "PurchaseNotificationService is null");
			return 0;
		}
		// The adapter expects the returned purchase's merchandise to be virtual currency,
		// reporting the reason, the merchandise SKU as item reference, the currency reference
		// code, the amount as float and both short names.
		if (returnedListeners.get(purchaseReturnedEventListener) == null) {
			returnedListeners.put(purchaseReturnedEventListener, new PurchaseReturnedListener() {
				// Called when a virtual currency purchase is returned
				@Override
				public void onPurchaseReturned(final PurchaseReturnedReason reason,
                                               final Purchase purchase) {

                    DormeVo.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
							SRLog.d(TAG, "PurchaseReturnedListenerImpl onPurchaseReturned start");

                                // A null purchase or null merchandise is logged, and no event is
                                // sent.
                                if (purchase == null) {
                                    SRLog.e(TAG, "onPurchaseReturned got null purchase");
                                } else {
                                VirtualCurrencyMerchandise returnedMerchandise = (VirtualCurrencyMerchandise) purchase.getPurchasedMerchandise();

                                if (returnedMerchandise == null) {
                                    SRLog.e(TAG, "onPurchaseReturned got null returnedMerchandise");
                                } else {

                                String strReason = "";
                                if (reason != null) {
                                    strReason = reason.toString();
                                }
                                String strItemReferenceCode = returnedMerchandise.getSku();
                                String strCurrencyReferenceCode = returnedMerchandise.getReferenceCode() != null ?
                                        returnedMerchandise.getReferenceCode().getValue() : "";
                                float fAmount = returnedMerchandise.getAmount().floatValue();
                                String strShortName = returnedMerchandise.getShortName();
                                String strShortNamePlural = returnedMerchandise.getShortNamePlural();
                                if (strItemReferenceCode == null) {
                                    strItemReferenceCode = "";
                                }
                                if (strCurrencyReferenceCode == null) {
                                    strCurrencyReferenceCode = "";
                                }
                                if (strShortName == null) {
                                    strShortName = "";
                                }
                                if (strShortNamePlural == null) {
                                    strShortNamePlural = "";
                                }

                                purchaseReturnedEventListener.DispatchPurchaseReturnedEvent(
                                        new SRPurchaseReturnedEvent("SCIREV_ON_PURCHASE_RETURNED",
                                                strReason,
                                                strItemReferenceCode,
                                                strCurrencyReferenceCode,
                                                fAmount,
                                                strShortName,
                                                strShortNamePlural));
                                }
                                }

							SRLog.d(TAG, "PurchaseReturnedListenerImpl onPurchaseReturned end");
						}
					});
				}
			});
		}
        // The registration is posted on every call, even when the adapter already existed.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
		purchaseNotificationService.requestPurchaseReturnedUpdates(returnedListeners.get(purchaseReturnedEventListener));
            }
        });
		return 0;
	}

	public int removePurchaseReturnedUpdates(final PurchaseReturnedEventListener purchaseReturnedEventListener) {
		// Without a notification service nothing is unregistered and the mapping stays.
		if(purchaseNotificationService == null){
			SRLog.e(TAG, "PurchaseNotificationService is null");
			return 0;
		}

		if (returnedListeners.get(purchaseReturnedEventListener) != null) {
            // The mapping is removed inside the posted task after the SDK call, so the UI-thread
            // lookup still finds the adapter.
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					purchaseNotificationService.removePurchaseReturnedUpdates(returnedListeners.get(purchaseReturnedEventListener));
					returnedListeners.remove(purchaseReturnedEventListener);
                }
            });

		} else {
            SRLog.d(TAG, "returnedListener already removed");
        }
		return 0;
	}

	// Add a listener for when a virtual currency repdiation has occured (i.e. attributable chargeback)
	public int requestRepudiationUpdates(final PurchaseRepudiatedEventListener purchaseRepudiatedEventListener) {
		// Same pattern as requestPurchaseReturnedUpdates, for repudiations, with its own adapter
		// map.
		if(purchaseNotificationService == null){
			SRLog.e(TAG, "PurchaseNotificationService is null");
			return 0;
		}
		if (repudiationListeners.get(purchaseRepudiatedEventListener) == null) {
			// The adapter reads the purchase's merchandise as virtual currency and sends the
			// reason, SKU, currency reference code, amount and names in a repudiated event.
			repudiationListeners.put(purchaseRepudiatedEventListener, new PurchaseRepudiationListener() {
				// Called when a purchase is repudiated
				@Override
				public void onPurchaseRepudiated(final PurchaseRepudiatedReason reason,
                                                 final Purchase purchase) {

                    DormeVo.getInstance().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {

					SRLog.d(TAG, "PurchaseRepudiationListenerImpl onPurchaseRepudiated start");

					// A null purchase or merchandise is logged, and no event is dispatched.
					if (purchase == null) {
						SRLog.e(TAG, "onPurchaseRepudiated got null purchase");
					} else {
					VirtualCurrencyMerchandise repudiatedMerchandise = (VirtualCurrencyMerchandise) purchase
							.getPurchasedMerchandise();

					if (repudiatedMerchandise == null) {
						SRLog.e(TAG, "onPurchaseRepudiated got null repudiatedMerchandise");
					} else {
					String strReason = "";
					if (reason != null)
					{
						strReason = reason.toString();
					}
					String strItemReferenceCode = repudiatedMerchandise.getSku();
					String strCurrencyReferenceCode = repudiatedMerchandise.getReferenceCode() != null ?
                            repudiatedMerchandise.getReferenceCode().getValue() : "";
					float fAmount = repudiatedMerchandise.getAmount().floatValue();
					String strShortName = repudiatedMerchandise.getShortName();
					String strShortNamePlural = repudiatedMerchandise.getShortNamePlural();
					if (strItemReferenceCode == null) {
						strItemReferenceCode = "";
					}
					if (strCurrencyReferenceCode == null) {
						strCurrencyReferenceCode = "";
					}
					if (strShortName == null) {
						strShortName = "";
					}
					if (strShortNamePlural == null) {
						strShortNamePlural = "";
					}

					purchaseRepudiatedEventListener.DispatchPurchaseRepudiatedEvent(
							new SRPurchaseRepudiatedEvent("SCIREV_ON_PURCHASE_REPUDIATED",
									strReason,
									strItemReferenceCode,
									strCurrencyReferenceCode,
									fAmount,
									strShortName,
									strShortNamePlural));
					}
					}

					SRLog.d(TAG, "PurchaseRepudiationListenerImpl onPurchaseRepudiated end");

						}
					});
				}
			});
		}
        // Posted on each call, so repeat calls register the same adapter again.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
		purchaseNotificationService.requestRepudiationUpdates(repudiationListeners.get(purchaseRepudiatedEventListener));
            }
        });
		return 0;
	}

	public int removeRepudiationUpdates(final PurchaseRepudiatedEventListener purchaseRepudiatedEventListener) {
		// Without a notification service the mapping is kept and nothing is unregistered.
		if(purchaseNotificationService == null){
			SRLog.e(TAG, "PurchaseNotificationService is null");
			return 0;
		}
		if (repudiationListeners.get(purchaseRepudiatedEventListener) != null) {
            // As in the other removers, the mapping is dropped on the UI thread after the SDK
            // call.
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					purchaseNotificationService.removeRepudiationUpdates(repudiationListeners.get(purchaseRepudiatedEventListener));
					repudiationListeners.remove(purchaseRepudiatedEventListener);
                }
            });
		} else {
            SRLog.d(TAG, "repudiationListener already removed");
        }
		return 0;
	}

    public int setPaymentWallSlotListener(PaymentWallSlotEventListener paymentWallSlotArrayEventListener){

        SRLog.d(TAG, "setPaymentWallSlotListener start");
        // Adds a listener only once; it receives slot arrays only from details that arrive after
        // it is added.
        if(slotListeners == null){
            SRLog.e(TAG, "slotListeners not initialised");
        } else if (!slotListeners.contains(paymentWallSlotArrayEventListener)) {
            slotListeners.add(paymentWallSlotArrayEventListener);
        } else{
            SRLog.d(TAG, "setPaymentWallSlotListener already added");
        }

        SRLog.d(TAG, "setPaymentWallSlotListener end");
        return 0;
    }

    public int removePaymentWallSlotListener(PaymentWallSlotEventListener paymentWallSlotArrayEventListener){
        // Removing a listener that was never added only logs.
        if (!slotListeners.contains(paymentWallSlotArrayEventListener)) {
            SRLog.d(TAG, "PaymentWallSlotListener already removed");
        } else {
			slotListeners.remove(paymentWallSlotArrayEventListener);
        }

        return 0;
    }

    // Is the purchase with this ID still pending
    public boolean isPurchasePending(String purchaseId )
    {
        // True only while onPurchaseDelivered has stored the ID and consumePurchase has not yet
        // removed it.
        if (!pendingPurchases.containsKey(purchaseId))
        {
            SRLog.d(TAG, "isPurchasePending: purchaseId " + purchaseId + " not found");
            return false;
        }

        return true;
    }

    // Marks the purchase as consumed
    public boolean consumePurchase(String purchaseId )
    {
        // Steps run in order: the SDK consumes the stored purchase, the slot recorded under its
        // merchandise SKU is dropped, then the pending entry goes; returns false without any SDK
        // call when the ID is not pending.
        if( !isPurchasePending(purchaseId) )
        {
            return false;
        }
        SRLog.d(TAG, "consumePurchase success for purchaseId " + purchaseId);
        purchaseService.consumePurchase(pendingPurchases.get(purchaseId));
        unconsumedSlots.remove(pendingPurchases.get(purchaseId).getPurchasedMerchandise().getSku());
        pendingPurchases.remove(purchaseId);
        return true;
    }

    public void consumeInvalidPurchase(String googlePurchaseData, String googleSignature)
    {
        SRLog.d(TAG, "consumeInvalidPurchase");
        // Passes the raw Google receipt and signature to the service; pendingPurchases and
        // unconsumedSlots are not touched.
        purchaseService.consumeInvalidPurchase(googlePurchaseData, googleSignature);
    }

    // Gets the slot that caused the purchase
    public SRPaymentWallSlotWrapper getPurchaseSlot(String purchaseId )
    {
        // A slot is found only when the purchase is still pending and purchaseSlot recorded a slot
        // under the same merchandise SKU; otherwise, or when the slot has no labels, null is
        // returned.
        SRPaymentWallSlotWrapper returnSlot = null;

        // Do we have a purchase
        if( !isPurchasePending(purchaseId) )
        {
            SRLog.e(TAG, "getPurchaseSlot fail: purchaseId " + purchaseId + " not found" );
            return returnSlot;
        }

        // Find the ID
        Purchase pendingPurchase = pendingPurchases.get(purchaseId);
        if( unconsumedSlots.get(pendingPurchase.getPurchasedMerchandise().getSku()) == null )
        {
            SRLog.e(TAG, "getPurchaseSlot fail: slot for purchaseId: " + purchaseId + " not found" );
            return returnSlot;
        }

        // Get the slot
        PaymentWallSlot slot = unconsumedSlots.get(pendingPurchase.getPurchasedMerchandise().getSku());
        if ( slot.getLabels() == null) {
            SRLog.e(TAG, "getPurchaseSlot fail: slot for purchaseId: " + purchaseId + " had no labels" );
            return returnSlot;
        }
        // Reference code and adjustment extra are taken the same way as in onDetailsReceived, but
        // with a null check on the merchandise.
        String slotRefCode = "";
        if (slot.getMerchandise() != null && slot.getMerchandise().getReferenceCode() != null) {
            slotRefCode = slot.getMerchandise().getReferenceCode().getValue();
        }

        String adjustmentExtra = "";
        if (slot.getAdjustmentVirtualCurrencyMerchandise() != null && slot.getAdjustmentVirtualCurrencyMerchandise().size() > 0) {
            adjustmentExtra = slot.getAdjustmentVirtualCurrencyMerchandise().get(0).getExtra();
        } else if (slot.getAdjustmentInGameItemMerchandise() != null && slot.getAdjustmentInGameItemMerchandise().size() > 0) {
            adjustmentExtra = slot.getAdjustmentInGameItemMerchandise().get(0).getExtra();
        }


        // Built like the wrappers in onDetailsReceived, except that price and original price are
        // empty because no payment wall details are consulted here.
        returnSlot = new SRPaymentWallSlotWrapper();

		returnSlot.setDefault(slot.isDefaultSlot())
                .setPosition(slot.getDisplayPosition())
                .setAmount(getMerchandiseAmount(slot))
                .setTitle(slot.getLabels().getTitle())
                .setSubTitle(slot.getLabels().getSubTitle())
                .setAdjustment(slot.getLabels().getAdjustment())
                .setBadge(slot.getLabels().getBadge())
                .setExtra(getMerchandiseExtras(slot))
                .setOriginalPrice("")
                .setTotalAmount(getMerchandiseTotalAmount(slot, slotRefCode))
                .setAdjustmentAmount(getAdjustmentAmount(slot, slotRefCode))
                .setReferenceCode(slotRefCode)
                .setPrice("")
                .setAdjustmentExtra(adjustmentExtra)
                .setSubscriptionTerm("")
                .setMerchandise(wrapSlotMerchandise(slot));

        if(slot.getMarketCatalogEntry() != null){
            returnSlot.setSku(slot.getMarketCatalogEntry().getSku());
        }

        SRLog.d(TAG, "Retrieved Slot: " + returnSlot);

        return returnSlot;
    }

    // Get the amount of item merchandise equivalent of this slot. Returns -1 if the merchandise isn't currency
    public long getMerchandiseAmount(int slotPos) {
        // Looks the position up in the latest details, so those details must have arrived.
        return getMerchandiseAmount(paymentWallDetails.getPaymentWallSlot(slotPos));
    }
    public long getMerchandiseAmount(PaymentWallSlot slot) {
        // Bundles and in-game items also give -1; a virtual-currency slot worth 250 gives 250.
        long amount = -1;

        //Check that the slot isn't null
        if (slot == null) {
            return amount;
        }

        Merchandise merchandise = slot.getMerchandise();

        if(merchandise instanceof VirtualCurrencyMerchandise) {
            VirtualCurrencyMerchandise vcMerc = (VirtualCurrencyMerchandise)merchandise;
            amount = vcMerc.getAmount().longValue();
        }

        return amount;
    }

    // Get the total amount of item merchandise equivalent of this slot for the provided item
    public long getMerchandiseTotalAmount(int slotPos, String currencyId) {
        // Reads the slot at this position from the latest details and sums it with the overload
        // below.
        return getMerchandiseTotalAmount(paymentWallDetails.getPaymentWallSlot(slotPos), currencyId);
    }
    public long getMerchandiseTotalAmount(PaymentWallSlot slot, String currencyId) {
        // A null slot or null currency ID gives -1, while a slot with no matching entries gives 0.
        long totalAmount = 0;

        //Check that the slot isn't null or currency ref is null
        if (slot == null || currencyId == null) {
            return -1;
        }

        Merchandise merchandise = slot.getMerchandise();

        // Sums the base currency, every bundle currency and every currency adjustment whose
        // reference code equals currencyId. For a bundle of 100 "gems" and 50 "coins" with a 20
        // "gems" adjustment, "gems" gives 120.
        if(merchandise instanceof VirtualCurrencyMerchandise) {
            VirtualCurrencyMerchandise vcMerc = (VirtualCurrencyMerchandise) merchandise;
            if( vcMerc.getReferenceCode().getValue().equals(currencyId) )
            totalAmount += vcMerc.getAmount().longValue();
        }

        if( merchandise instanceof BundleMerchandise) {
            BundleMerchandise bundleMerchandise = (BundleMerchandise) merchandise;
            if( bundleMerchandise.getVirtualCurrencyMerchandise() != null ) {

                for (VirtualCurrencyMerchandise vcMerchandise :
                        bundleMerchandise.getVirtualCurrencyMerchandise()) {
                    if (vcMerchandise.getReferenceCode().getValue().equals(currencyId))
                        totalAmount += vcMerchandise.getAmount().longValue();
                }
            }
        }

        if (slot.getAdjustmentVirtualCurrencyMerchandise() != null) {
            for (VirtualCurrencyMerchandise vcAdjustment : slot.getAdjustmentVirtualCurrencyMerchandise()) {
                if (vcAdjustment.getReferenceCode().getValue().equals(currencyId))
                    totalAmount += vcAdjustment.getAmount().longValue();
            }
        }

        return totalAmount;
    }

    // Get the adjustment amount of this slot for the provided currency
    public long getAdjustmentAmount(int slotPos, String currencyId) {
        // Reads the slot at this position from the latest details and sums it with the overload
        // below.
        return getAdjustmentAmount(paymentWallDetails.getPaymentWallSlot(slotPos), currencyId);
    }
    public long getAdjustmentAmount(PaymentWallSlot slot, String currencyId) {
        // Counts only currency adjustments with a matching reference code; in the bundle example
        // above, "gems" gives 20. A null slot or currency ID gives -1.
        long adjAmount = 0;

        //Check that the slot isn't null or currency ref is null
        if (slot == null || currencyId == null) {
            return -1;
        }

        if (slot.getAdjustmentVirtualCurrencyMerchandise() != null) {
            for (VirtualCurrencyMerchandise vcAdjustment : slot.getAdjustmentVirtualCurrencyMerchandise()) {
                if (vcAdjustment.getReferenceCode().getValue().equals(currencyId))
                    adjAmount += vcAdjustment.getAmount().longValue();
            }
        }

        return adjAmount;
    }

    /**
     * The names, plural names, types, reference codes and amounts arrays share one order for a
     * slot: a bundle entry first, then its currencies, then its items, or a single entry for plain
     * merchandise, so index i in each describes the same entry; other merchandise gives an empty
     * array.
     */
    public String[] getMerchandiseNames(PaymentWallSlot slot) {
        //Check that the slot isn't null
        if (slot == null) {
            return null;
        }
        List names = new LinkedList();

        Merchandise merchandise = slot.getMerchandise();
        if (merchandise instanceof BundleMerchandise) {
            BundleMerchandise bundleMerchandise = (BundleMerchandise) merchandise;
            names.add(bundleMerchandise.getName());
            if (bundleMerchandise.getVirtualCurrencyMerchandise() != null) {
                for (VirtualCurrencyMerchandise vcMerchandise :
                        bundleMerchandise.getVirtualCurrencyMerchandise()) {
                    names.add(vcMerchandise.getShortName());
                }
            }
            if (bundleMerchandise.getInGameItemMerchandise() != null) {
                for (InGameItemMerchandise inGameItemMerchandise :
                        bundleMerchandise.getInGameItemMerchandise()) {
                    names.add(inGameItemMerchandise.getName());
                }
            }
        }
        if (merchandise instanceof VirtualCurrencyMerchandise) {
            VirtualCurrencyMerchandise vcMerchandise =
                    (VirtualCurrencyMerchandise) merchandise;
            names.add(vcMerchandise.getShortName());
        }
        if (merchandise instanceof InGameItemMerchandise) {
            InGameItemMerchandise inGameItemMerchandise =
                    (InGameItemMerchandise) merchandise;
            names.add(inGameItemMerchandise.getName());
        }

        return (String[]) names.toArray(new String[names.size()]);
    }
    /**
     * Same order as getMerchandiseNames, using plural short names for currencies; bundle and item
     * names have no plural form here.
     */
    public String[] getMerchandiseNamesPlural(PaymentWallSlot slot) {
        //Check that the slot isn't null
        if (slot == null) {
            return null;
        }
        List names = new LinkedList();

        Merchandise merchandise = slot.getMerchandise();
        if (merchandise instanceof BundleMerchandise) {
            BundleMerchandise bundleMerchandise = (BundleMerchandise) merchandise;
            names.add(bundleMerchandise.getName());
            if (bundleMerchandise.getVirtualCurrencyMerchandise() != null) {
                for (VirtualCurrencyMerchandise vcMerchandise :
                        bundleMerchandise.getVirtualCurrencyMerchandise()) {
                    names.add(vcMerchandise.getShortNamePlural());
                }
            }
            if (bundleMerchandise.getInGameItemMerchandise() != null) {
                for (InGameItemMerchandise inGameItemMerchandise :
                        bundleMerchandise.getInGameItemMerchandise()) {
                    names.add(inGameItemMerchandise.getName());
                }
            }
        }
        if (merchandise instanceof VirtualCurrencyMerchandise) {
            VirtualCurrencyMerchandise vcMerchandise =
                    (VirtualCurrencyMerchandise) merchandise;
            names.add(vcMerchandise.getShortNamePlural());
        }
        if (merchandise instanceof InGameItemMerchandise) {
            InGameItemMerchandise inGameItemMerchandise =
                    (InGameItemMerchandise) merchandise;
            names.add(inGameItemMerchandise.getName());
        }

        return (String[]) names.toArray(new String[names.size()]);
    }
    /**
     * Gives "bundle", "virtualCurrency" or "inGameItem" for each position in the shared order.
     */
    public String[] getMerchandiseTypes(PaymentWallSlot slot) {
        //Check that the slot isn't null
        if (slot == null) {
            return null;
        }
        List types = new LinkedList();

        Merchandise merchandise = slot.getMerchandise();
        if (merchandise instanceof BundleMerchandise) {
            BundleMerchandise bundleMerchandise = (BundleMerchandise) merchandise;
            types.add("bundle");
            if (bundleMerchandise.getVirtualCurrencyMerchandise() != null) {
                for (int i = 0; i < bundleMerchandise.getVirtualCurrencyMerchandise().size(); i++) {
                    types.add("virtualCurrency");
                }
            }
            if (bundleMerchandise.getInGameItemMerchandise() != null) {
                for (int i = 0; i < bundleMerchandise.getInGameItemMerchandise().size(); i++) {
                    types.add("inGameItem");
                }
            }
        }
        if (merchandise instanceof VirtualCurrencyMerchandise) {
            types.add("virtualCurrency");
        }
        if (merchandise instanceof InGameItemMerchandise) {
            types.add("inGameItem");
        }

        return (String[]) types.toArray(new String[types.size()]);
    }
    /**
     * Each entry is the reference code's toString(); a bundle with no reference code is listed as
     * "bundle".
     */
    public String[] getMerchandiseReferenceCodes(PaymentWallSlot slot) {
        //Check that the slot isn't null
        if (slot == null) {
            return null;
        }
        List refCodes = new LinkedList();

        Merchandise merchandise = slot.getMerchandise();
        if (merchandise instanceof BundleMerchandise) {
            BundleMerchandise bundleMerchandise = (BundleMerchandise) merchandise;
            if (bundleMerchandise.getReferenceCode() == null) {
                refCodes.add("bundle");
            } else {
                refCodes.add(bundleMerchandise.getReferenceCode().toString());
            }
            if (bundleMerchandise.getVirtualCurrencyMerchandise() != null) {
                for (VirtualCurrencyMerchandise vcMerchandise :
                        bundleMerchandise.getVirtualCurrencyMerchandise()) {
                    refCodes.add(vcMerchandise.getReferenceCode().toString());
                }
            }
            if (bundleMerchandise.getInGameItemMerchandise() != null) {
                for (InGameItemMerchandise inGameItemMerchandise :
                        bundleMerchandise.getInGameItemMerchandise()) {
                    refCodes.add(inGameItemMerchandise.getReferenceCode().toString());
                }
            }
        }
        if (merchandise instanceof VirtualCurrencyMerchandise) {
            VirtualCurrencyMerchandise vcMerchandise =
                    (VirtualCurrencyMerchandise) merchandise;
            refCodes.add(vcMerchandise.getReferenceCode().toString());
        }
        if (merchandise instanceof InGameItemMerchandise) {
            InGameItemMerchandise inGameItemMerchandise =
                    (InGameItemMerchandise) merchandise;
            refCodes.add(inGameItemMerchandise.getReferenceCode().toString());
        }

        return (String[]) refCodes.toArray(new String[refCodes.size()]);
    }
    /**
     * A bundle's first amount is its entry count, then each currency's amount, then 1 per item; a
     * bundle of 100 and 50 currency plus one item gives [3, 100, 50, 1].
     */
    public long[] getMerchandiseAmounts(PaymentWallSlot slot) {
        //Check that the slot isn't null
        if (slot == null) {
            return null;
        }
        List<Long> amounts = new LinkedList<Long>();

        Merchandise merchandise = slot.getMerchandise();
        if (merchandise instanceof BundleMerchandise) {
            BundleMerchandise bundleMerchandise = (BundleMerchandise) merchandise;
            int itemAmount = 0;
            if (bundleMerchandise.getVirtualCurrencyMerchandise() != null) {
                itemAmount += bundleMerchandise.getVirtualCurrencyMerchandise().size();
            }
            if (bundleMerchandise.getInGameItemMerchandise() != null) {
                itemAmount += bundleMerchandise.getInGameItemMerchandise().size();
            }
            amounts.add((long) itemAmount);
            if (bundleMerchandise.getVirtualCurrencyMerchandise() != null) {
                for (VirtualCurrencyMerchandise vcMerchandise :
                        bundleMerchandise.getVirtualCurrencyMerchandise()) {
                    amounts.add(vcMerchandise.getAmount().longValue());
                }
            }
            if (bundleMerchandise.getInGameItemMerchandise() != null) {
                for (int i = 0; i < bundleMerchandise.getInGameItemMerchandise().size(); i++) {
                    amounts.add(1L);
                }
            }
        }
        if (merchandise instanceof VirtualCurrencyMerchandise) {
            VirtualCurrencyMerchandise vcMerchandise =
                    (VirtualCurrencyMerchandise) merchandise;
            amounts.add(vcMerchandise.getAmount().longValue());
        }
        if (merchandise instanceof InGameItemMerchandise) {
            amounts.add(1L);
        }

        int i = 0;
        long[] result = new long[amounts.size()];
        for (Long x : amounts) {
            result[i++]=x;
        }
        return result;
    }
    /**
     * Collects extras in the shared order but returns only the first, which is the top-level
     * merchandise's extra, or empty when it has none.
     */
    public String getMerchandiseExtras(PaymentWallSlot slot) {
        //Check that the slot isn't null
        if (slot == null) {
            return null;
        }
        List extras = new LinkedList();

        Merchandise merchandise = slot.getMerchandise();
        if (merchandise instanceof BundleMerchandise) {
            BundleMerchandise bundleMerchandise = (BundleMerchandise) merchandise;
            if (bundleMerchandise.getExtra() != null) {
                extras.add(bundleMerchandise.getExtra());
            } else {
                extras.add("");
            }
            if (bundleMerchandise.getVirtualCurrencyMerchandise() != null) {
                for (VirtualCurrencyMerchandise vcMerchandise :
                        bundleMerchandise.getVirtualCurrencyMerchandise()) {
                    if (vcMerchandise.getExtra() != null) {
                        extras.add(vcMerchandise.getExtra());
                    } else {
                        extras.add("");
                    }
                }
            }
            if (bundleMerchandise.getInGameItemMerchandise() != null) {
                for (InGameItemMerchandise inGameItemMerchandise :
                        bundleMerchandise.getInGameItemMerchandise()) {
                    if (inGameItemMerchandise.getExtra() != null) {
                        extras.add(inGameItemMerchandise.getExtra());
                    } else {
                        extras.add("");
                    }
                }
            }
        }
        if (merchandise instanceof VirtualCurrencyMerchandise) {
            VirtualCurrencyMerchandise vcMerchandise =
                    (VirtualCurrencyMerchandise) merchandise;
            if (vcMerchandise.getExtra() != null) {
                extras.add(vcMerchandise.getExtra());
            } else {
                extras.add("");
            }
        }
        if (merchandise instanceof InGameItemMerchandise) {
            InGameItemMerchandise inGameItemMerchandise =
                    (InGameItemMerchandise) merchandise;
            if (inGameItemMerchandise.getExtra() != null) {
                extras.add(inGameItemMerchandise.getExtra());
            } else {
                extras.add("");
            }
        }

        return (String) extras.get(0);
    }

    /**
     * Lists base merchandise first (a single currency or item, or a BUNDLE entry with its entry
     * count followed by its contents as BASE), then currency adjustments, then item adjustments.
     * Items count as 1: a bundle of 100 currency and one item with a 20 currency adjustment gives
     * BUNDLE 2, BASE 100, BASE 1, ADJUSTMENT 20.
     */
    protected static SRMerchandiseWrapper[] wrapSlotMerchandise(PaymentWallSlot slot){
        ArrayList<SRMerchandiseWrapper> merchandiseList = new ArrayList<SRMerchandiseWrapper>();

        Merchandise merchandise = slot.getMerchandise();
        if(merchandise instanceof VirtualCurrencyMerchandise) {
            // If the Base merchandise is VC add it to the array
            VirtualCurrencyMerchandise vcMerchandise =
                    (VirtualCurrencyMerchandise)merchandise;
            merchandiseList.add(new SRMerchandiseWrapper(
                    vcMerchandise.getShortName(),
                    vcMerchandise.getReferenceCode() != null? vcMerchandise.getReferenceCode().getValue() : "",
                    vcMerchandise.getSku(),
                    vcMerchandise.getAmount().longValue(),
                    vcMerchandise.getExtra(),
                    "",
                    SRMerchandiseWrapper.MerchandiseType.BASE));
        }
        if(merchandise instanceof InGameItemMerchandise) {
            // If the Base merchandise is Ingame Item add it to the array
            InGameItemMerchandise itemMerchandise = (InGameItemMerchandise) merchandise;
            merchandiseList.add(new SRMerchandiseWrapper(
                    itemMerchandise.getName(),
                    itemMerchandise.getReferenceCode() != null? itemMerchandise.getReferenceCode().getValue() : "",
                    itemMerchandise.getSku(),
                    1,
                    itemMerchandise.getExtra(),
                    "",
                    SRMerchandiseWrapper.MerchandiseType.BASE));
        }
        if( merchandise instanceof BundleMerchandise )
        {
            // If the Base merchandise is bundle add it's contents to the array
            long count = 0;
            BundleMerchandise bundleMerchandise = (BundleMerchandise) merchandise;
            if( bundleMerchandise.getVirtualCurrencyMerchandise() != null )
            {
                count += bundleMerchandise.getVirtualCurrencyMerchandise().size();
            }
            if( bundleMerchandise.getInGameItemMerchandise() != null )
            {
                count += bundleMerchandise.getInGameItemMerchandise().size();
            }
            merchandiseList.add( new SRMerchandiseWrapper(
                    bundleMerchandise.getName(),
                    bundleMerchandise.getReferenceCode() != null? bundleMerchandise.getReferenceCode().getValue() : "",
                    bundleMerchandise.getSku(),
                    count,
                    bundleMerchandise.getExtra(),
                    "",
                    SRMerchandiseWrapper.MerchandiseType.BUNDLE));

            if( bundleMerchandise.getVirtualCurrencyMerchandise() != null )
            {
                for (VirtualCurrencyMerchandise vcMerchandise : bundleMerchandise.getVirtualCurrencyMerchandise())
                {
                    merchandiseList.add( new SRMerchandiseWrapper(
                            vcMerchandise.getShortName(),
                            vcMerchandise.getReferenceCode() != null? vcMerchandise.getReferenceCode().getValue() : "",
                            vcMerchandise.getSku(),
                            vcMerchandise.getAmount().longValue(),
                            vcMerchandise.getExtra(),
                            "",
                            SRMerchandiseWrapper.MerchandiseType.BASE));
                }
            }

            if( bundleMerchandise.getInGameItemMerchandise() != null )
            {
                for (InGameItemMerchandise itemMerchandise : bundleMerchandise.getInGameItemMerchandise())
                {
                    merchandiseList.add( new SRMerchandiseWrapper(
                            itemMerchandise.getName(),
                            itemMerchandise.getReferenceCode() != null? itemMerchandise.getReferenceCode().getValue() : "",
                            itemMerchandise.getSku(),
                            1,
                            itemMerchandise.getExtra(),
                            "",
                            SRMerchandiseWrapper.MerchandiseType.BASE));
                }
            }
        }
        if( slot.getAdjustmentVirtualCurrencyMerchandise() != null )
        {
            // Add all VC adjustments to the array
            for( VirtualCurrencyMerchandise vcMerchandise : slot.getAdjustmentVirtualCurrencyMerchandise())
            {
                merchandiseList.add( new SRMerchandiseWrapper(
                        vcMerchandise.getShortName(),
                        vcMerchandise.getReferenceCode() != null? vcMerchandise.getReferenceCode().getValue() : "",
                        vcMerchandise.getSku(),
                        vcMerchandise.getAmount().longValue(),
                        vcMerchandise.getExtra(),
                        "",
                        SRMerchandiseWrapper.MerchandiseType.ADJUSTMENT));
            }
        }
        if( slot.getAdjustmentInGameItemMerchandise() != null )
        {
            // Add all in-game item adjustments to the array
            for( InGameItemMerchandise itemMerchandise : slot.getAdjustmentInGameItemMerchandise())
            {
                merchandiseList.add( new SRMerchandiseWrapper(
                        itemMerchandise.getName(),
                        itemMerchandise.getReferenceCode() != null? itemMerchandise.getReferenceCode().getValue() : "",
                        itemMerchandise.getSku(),
                        1,
                        itemMerchandise.getExtra(),
                        "",
                        SRMerchandiseWrapper.MerchandiseType.ADJUSTMENT));
            }
        }

        return merchandiseList.toArray(new SRMerchandiseWrapper[merchandiseList.size()]);
    }

    private void  updatePaymentWallAd(final Map<String, PaymentWallAd> adMap, final PaymentWallAdEventListener paymentWallAdEventListener) {
        // The map is replaced right away on the callback thread, so startPurchaseFlow sees the new
        // ads before the events below are dispatched.
        currentAdMap = adMap;
        DormeVo.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                SRLog.d(TAG, "updatePaymentWallAd start");
                Iterator it = adMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    String adKey = (String) pair.getKey();
                    PaymentWallAd someAd = (PaymentWallAd) pair.getValue();
                    // Entries with no ad are skipped; a null key is reported in the event as
                    // "DEFAULT".
                    if (someAd == null) {
                        SRLog.e(TAG, "updatePaymentWallAd got null Ad");
                        continue;
                    }

                    if (adKey == null) {
                        adKey = "DEFAULT";
                    }

                    // Every text field falls back to empty text so the event never carries null
                    // strings.
                    String paymentWallPackageID = someAd.getPaymentWallPackageId();
                    if (paymentWallPackageID == null) {
                        paymentWallPackageID = "";
                    }
                    String adKind = someAd.getKind().name(); // Gets the kind
                    if (adKind == null) {
                        adKind = "";
                    }
                    String paymentWallHeading = someAd.getPaymentWallHeading(); // Gets the paymentWallHeading
                    if (paymentWallHeading == null) {
                        paymentWallHeading = "";
                    }
                    String shortTitle = someAd.getShortTitle(); // Gets the shortTitle
                    if (shortTitle == null) {
                        shortTitle = "";
                    }
                    String longTitle = someAd.getLongTitle();
                    if (longTitle == null){
                        longTitle = "";
                    }
                    String currencyTitle = someAd.getCurrencyTitle(); // Gets the currencyTitle
                    if (currencyTitle == null) {
                        currencyTitle = "";
                    }
                    String callToAction = someAd.getCallToAction(); // Gets the callToAction
                    if (callToAction == null) {
                        callToAction = "";
                    }
                    String extra = someAd.getExtra(); // Gets the extra value
                    if (extra == null) {
                        extra = "";
                    }
                    String urgency = someAd.getUrgency().name(); // Gets the urgency
                    if (urgency == null) {
                        urgency = "";
                    }

                    SRLog.d(TAG, "Dispatching Ad : ID" + paymentWallPackageID + " Key: " + adKey + " Kind: " + adKind + " paymentWallHeading: "
                            + paymentWallHeading + " shortTitle: " + shortTitle +
                            " currencyTitle: " + currencyTitle + " callToAction: " + callToAction + " extra: " + extra
                            + " urgency: " + urgency);

                    // One event is sent per usable ad, in the map's iteration order, all to the
                    // listener whose adapter received this map.
                    paymentWallAdEventListener.DispatchPaymentWallAdEvent(
                            new SRPaymentWallAdEvent("SCIREV_ON_PAYMENTWALLAD",
                                    paymentWallPackageID, adKey, adKind, paymentWallHeading, shortTitle, longTitle,
                                    currencyTitle, callToAction, extra, urgency));
                }

                SRLog.d(TAG, "updatePaymentWallAd end");
            }
        });

    }
}
