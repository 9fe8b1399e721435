// Stand-in for the app store's billing service. It sells the skus of its own small price catalog
// (catalog.json beside this file). Its buy flow answers unpaid (cancelled by the user) unless a
// test's own call to setPaid says otherwise; then it answers with store-style purchase data JSON
// signed by a key of its own. Under Robolectric no store activity runs: whoever drives the app hands
// getLastResult() back to the waiting activity, as Android would.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingService {

    public static final String ACTION_BUY = "com.android.vending.billing.PURCHASE";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private static BillingService instance;

    private final Map<String, String> prices = new HashMap<String, String>();
    private final Map<String, String> ownedByToken = new HashMap<String, String>();
    private final KeyPair key;
    private boolean paid;
    private int orders;
    private Intent lastResult;

    public static synchronized BillingService getInstance() {
        if (instance == null) {
            instance = new BillingService();
        }
        return instance;
    }

    private BillingService() {
        try (InputStream in = BillingService.class.getResourceAsStream("catalog.json")) {
            JSONObject catalog = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (Iterator<String> skus = catalog.keys(); skus.hasNext(); ) {
                String sku = skus.next();
                prices.put(sku, catalog.getString(sku));
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            key = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException("billing stand-in could not start", e);
        }
    }

    /**
     * Only a test's own call may make the buy flow answer paid.
     */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * The result the last buy flow gives back to its activity.
     */
    public synchronized Intent getLastResult() {
        return lastResult;
    }

    /**
     * Price by sku, for the known skus among those asked.
     */
    public synchronized Map<String, String> getSkuDetails(Collection<String> skus) {
        Map<String, String> details = new HashMap<String, String>();
        for (String sku : skus) {
            if (sku != null && prices.containsKey(sku)) {
                details.put(sku, prices.get(sku));
            }
        }
        return details;
    }

    public synchronized void launchPurchaseFlow(Activity activity, String sku, int requestCode, String developerPayload) {
        if (!prices.containsKey(sku)) {
            lastResult = new Intent().putExtra(RESPONSE_CODE, RESULT_ITEM_UNAVAILABLE);
        } else if (!paid) {
            lastResult = new Intent().putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
        } else {
            try {
                String token = UUID.randomUUID().toString();
                String purchaseData = new JSONObject()
                        .put("orderId", "GPA.0000-" + (++orders))
                        .put("packageName", activity.getPackageName())
                        .put("productId", sku)
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0)
                        .put("developerPayload", developerPayload)
                        .put("purchaseToken", token)
                        .toString();
                ownedByToken.put(token, purchaseData);
                lastResult = new Intent().putExtra(RESPONSE_CODE, RESULT_OK)
                        .putExtra(INAPP_PURCHASE_DATA, purchaseData)
                        .putExtra(INAPP_DATA_SIGNATURE, sign(purchaseData));
            } catch (JSONException | GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        activity.startActivityForResult(new Intent(ACTION_BUY).putExtra("sku", sku), requestCode);
    }

    /**
     * Removes an owned purchase; an unknown token is not owned.
     */
    public synchronized int consumePurchase(String purchaseToken) {
        return ownedByToken.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    private String sign(String data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key.getPrivate());
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }
}
