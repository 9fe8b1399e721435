/*
 * Walks one session through the purchase plug-in, the permission checker and the push-notification
 * service in the order a Unity game would call them, and prints what comes back instead of
 * asserting it. Each step starts an action, then TestHost.await idles the main looper until the
 * recorder's event count or the server's event list shows that the answer has arrived. The counts
 * taken before a step (heard, beforeBuy) are the baselines those waits compare against. All
 * purchase steps share one DormeVoPurchase and one UnityRecorder, so the wall must be opened
 * before slots are bought or queried. Store and permission answers are handed back to the activity
 * set as UnityPlayer.currentActivity.
 */
package example;

import static host.TestHost.answerPermissionRequest;
import static host.TestHost.await;
import static host.TestHost.handBackStoreResult;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dormevo.api.PaymentWallSlot;
import com.fentetro.PPLDNAPushNotification;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.TestHost;
import host.UnityRecorder;
import plugin.dormevo.unity.DormeVo;
import plugin.dormevo.unity.DormeVoPurchase;
import plugin.dormevo.unity.SRPaymentWallAdEvent;
import ppl.android.checkpermission.CheckAppPermission;
import pricing.server.PricingServer;

/**
 * Plays Unity's part against the plug-ins, under Robolectric as Android's host, and prints what
 * Unity receives. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playUnity() throws Exception {
        // pricingServer starts the server once per JVM on a fixed port and then returns the same
        // one, so it may also hold events from other tests; this run reads only the events of
        // "example-player".
        PricingServer server = TestHost.pricingServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the plug-in starts, because the later store and permission hand-backs take
        // the next started activity from this same activity.
        UnityPlayer.currentActivity = activity;

        System.out.println("== Unity starts the purchase plug-in");
        DormeVo plugin = DormeVo.getInstance();
        plugin.startSession("example-player", true, "en-US");
        // The ads arrive from the server after startSession returns, so the wait idles the looper
        // until at least one ad is known, and fails after ten seconds.
        await("ads", () -> !plugin.pricingWrapper.getCurrentAds().isEmpty());
        DormeVoPurchase purchase = plugin.purchaseWrapper;
        System.out.println("initPurchasing: " + purchase.initPurchasing());

        // true makes the recorder print each event as "Unity <- ...", so the dispatches appear
        // between the step headings printed here.
        UnityRecorder unity = new UnityRecorder(true);
        purchase.setAdListener(unity);
        purchase.setPaymentWallSlotListener(unity);
        purchase.requestDeliveredUpdates(unity);
        purchase.requestPurchaseReturnedUpdates(unity);
        purchase.requestRepudiationUpdates(unity);

        // The cast relies on the first recorded event being an ad event, which the ad listener set
        // above supplies. That ad's key picks the wall to open.
        String adKey = ((SRPaymentWallAdEvent) unity.events.get(0)).adKey;
        System.out.println("== Unity opens the wall of ad " + adKey);
        // Opening the wall counts as done once two more events have come, the purchases-available
        // event and the slot list, as the slot test also expects.
        int heard = unity.events.size();
        purchase.startPurchaseFlow(adKey, unity, "example");
        await("the wall", () -> unity.events.size() >= heard + 2);

        System.out.println("== Unity buys slot 1 (the store answers unpaid)");
        int beforeBuy = unity.events.size();
        // No setPaid(true) is called here, so launchPurchaseFlow answers RESULT_USER_CANCELED.
        // handBackStoreResult then passes RESULT_CANCELED, and Unity hears a cancel.
        purchase.purchaseSlot(1, "example-payload");
        // Builds the proxy activity from the intent the purchase started and gives it the billing
        // service's last result, so it must come after purchaseSlot.
        handBackStoreResult(activity);
        await("the store's answer", () -> unity.events.size() > beforeBuy);

        // Index 2 is the wall's third slot, which the test suite shows is a bundle. The
        // merchandise queries take the slot object, while the totals below take a slot index.
        PaymentWallSlot bundle = plugin.pricingWrapper.getPaymentWallSlots(plugin.pricingWrapper.getPaymentWallAd(adKey))[2];
        System.out.println("== Unity asks the merchandise of slot 2");
        System.out.println("amounts: " + Arrays.toString(purchase.getMerchandiseAmounts(bundle)));
        System.out.println("names: " + Arrays.toString(purchase.getMerchandiseNames(bundle)));
        System.out.println("plural names: " + Arrays.toString(purchase.getMerchandiseNamesPlural(bundle)));
        System.out.println("types: " + Arrays.toString(purchase.getMerchandiseTypes(bundle)));
        System.out.println("reference codes: " + Arrays.toString(purchase.getMerchandiseReferenceCodes(bundle)));
        System.out.println("extras: " + purchase.getMerchandiseExtras(bundle));
        // For this wall the tests expect 200 gems for slot 2, and an adjustment of 50 gems for
        // slot 1.
        System.out.println("total gems: " + purchase.getMerchandiseTotalAmount(2, "gems"));
        System.out.println("adjustment gems of slot 1: " + purchase.getAdjustmentAmount(1, "gems"));

        System.out.println("== Unity closes the wall");
        purchase.stopPurchaseFlow();
        // Closing the wall reaches Unity as no event; it shows only as a "wallClosed" event for
        // this player on the server, so that is what the wait polls.
        await("the close", () -> server.getEvents("example-player").contains("wallClosed"));

        System.out.println("== Unity checks and asks the camera permission (the user grants it)");
        // Init must come first: before it, CheckIfHasPermission answers false and AskPermission
        // sends nothing. The two names are the game object and the method that the result message
        // is addressed to.
        CheckAppPermission.Init("PermissionHandler", "OnPermissionResult");
        System.out.println("CheckIfHasPermission: " + CheckAppPermission.CheckIfHasPermission(Manifest.permission.CAMERA));
        CheckAppPermission.AskPermission(Manifest.permission.CAMERA);
        // Idles the looper so the request is started, grants CAMERA to the application, and
        // returns the result to the activity, so the check after it prints true.
        answerPermissionRequest(activity, true);
        System.out.println("CheckIfHasPermission: " + CheckAppPermission.CheckIfHasPermission(Manifest.permission.CAMERA));

        System.out.println("== The push host delivers a message from the configured sender");
        // The sender id is looked up by resource name at run time, so the "from" extra equals
        // whatever the app's resources configure.
        String sender = activity.getString(activity.getResources().getIdentifier("ddna_sender_id", "string", activity.getPackageName()));
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, on the intent that
        // carries from, title and alert.
        Robolectric.buildService(PPLDNAPushNotification.class, new Intent().putExtra("from", sender)
                .putExtra("title", "Daily bonus").putExtra("alert", "Your free gems are waiting")).create().startCommand(0, 1);
        // Prints every notification the service posted, and maps the small icon's resource id back
        // to its entry name to show which drawable was used.
        for (Notification posted : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            System.out.println("posted: title=" + posted.extras.getString(Notification.EXTRA_TITLE)
                    + " text=" + posted.extras.getString(Notification.EXTRA_TEXT)
                    + " icon=" + activity.getResources().getResourceEntryName(posted.getSmallIcon().getResId()));
        }
    }
}
