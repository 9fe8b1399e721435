/*
 * Works with DormeVoPurchase through a map keyed by an int. The launching intent carries the key
 * as the "hashCode" extra, and onCreate removes the waiting parameters and starts the store
 * purchase. onActivityResult then passes the result to the same purchase service and closes the
 * activity.
 */
package plugin.dormevo.unity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevo.api.PurchaseService;

/**
 * Runs one purchase that DormeVoPurchase asked for, and hands the store's answer to the SDK.
 */
public class PurchaseProxyActivity extends Activity {

    private PurchaseService purchaseService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the entry rather than reading it means each parameter set starts only one
        // purchase; an intent without the extra looks up key 0.
        DormeVoPurchase.PurchaseProxyIntentParams params = DormeVo.getInstance().purchaseWrapper
                .mPurchaseIntentParamsMap.remove(getIntent().getIntExtra("hashCode", 0));
        if (params == null) {
            SRLog.e(DormeVoPurchase.class.getName(), "No purchase waits for this activity");
            finish();
            return;
        }
        purchaseService = params.purchaseService;
        purchaseService.purchase(this, params.slot, DormeVoPurchase.PURCHASE_REQUEST_CODE, params.developerPayload);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // purchaseService was set in onCreate before the store was started; resultCode is not
        // passed on, only requestCode and the data.
        purchaseService.handlePurchaseResult(requestCode, data);
        finish();
    }
}
