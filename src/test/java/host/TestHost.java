package host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.android.vending.billing.BillingService;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import plugin.dormevo.unity.PurchaseProxyActivity;
import pricing.server.PricingServer;

/**
 * What the app's hosts do in tests: the pricing server at the manifest's address, and the main
 * thread's loop run until an expected answer has come.
 */
public final class TestHost {
    private static PricingServer server;

    private TestHost() {
    }

    public static synchronized PricingServer pricingServer() throws Exception {
        if (server == null) {
            server = new PricingServer().start(8765);
        }
        return server;
    }

    /**
     * Android's part of a purchase: starts the activity the Unity activity asked for, and hands the
     * store's answer back to it.
     */
    public static void handBackStoreResult(Activity unityActivity) {
        handBackStoreResult(unityActivity, null);
    }

    /** With a result given, hands that back instead of the store's answer, as a replayed order. */
    public static void handBackStoreResult(Activity unityActivity, Intent replayed) {
        Intent started = shadowOf(unityActivity).getNextStartedActivity();
        ShadowActivity proxy = shadowOf(Robolectric.buildActivity(PurchaseProxyActivity.class, started).setup().get());
        Intent result = replayed != null ? replayed : BillingService.getInstance().getLastResult();
        int resultCode = result.getIntExtra(BillingService.RESPONSE_CODE, -1) == BillingService.RESULT_OK
                ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        proxy.receiveResult(proxy.getNextStartedActivityForResult().intent, resultCode, result);
    }

    /**
     * Android's part of a permission request: the user's answer comes back from the permission
     * controller to the activity that asked.
     */
    public static void answerPermissionRequest(Activity activity, boolean granted) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[permissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            shadowOf(activity.getApplication()).grantPermissions(permissions);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
