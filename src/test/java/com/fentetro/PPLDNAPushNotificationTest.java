/*
 * Tests the push-notification service under Robolectric by delivering message intents to it and
 * reading what the notification manager has posted. The deliver helper plays the push host,
 * message builds the payload, and metaData exposes the app's mutable manifest metadata so a test
 * can change the title or icon settings between deliveries. The cases cover the sender check, the
 * title lookup order, icon lookup, foreground versus background opening, and the big-picture style
 * for an image.
 */
package com.fentetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brasatec.android.sdk.notifications.DDNANotifications;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PPLDNAPushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The expected sender is the app's ddna_sender_id string; a message whose from differs is
     * ignored.
     */
    private final String sender = app.getString(app.getResources().getIdentifier("ddna_sender_id", "string", app.getPackageName()));

    /** The push host's part: the message reaches the service as an intent. */
    private List<Notification> deliver(String from, Bundle data) {
        Intent message = new Intent();
        // A null bundle or sender leaves that part out, so tests can send a message with no
        // payload or no from.
        if (data != null) {
            message.putExtras(data);
        }
        if (from != null) {
            message.putExtra("from", from);
        }
        // Creates the service and runs one start command with the intent, then returns every
        // notification posted in the test so far, so later deliveries sit at higher indices.
        Robolectric.buildService(PPLDNAPushNotification.class, message).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Reads the arguments as key, value pairs, so the count must be even.
     */
    private static Bundle message(String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    private Bundle metaData() throws Exception {
        // Returns the live metadata bundle of the installed package, so a put here changes what
        // the service reads on the next delivery.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void aMessageFromTheSenderPostsItsNotification() {
        // A message from the sender with an alert posts one notification, with title and alert as
        // its title and text.
        List<Notification> posted = deliver(sender, message("title", "Daily bonus", "alert", "Your gems are waiting"));
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Daily bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your gems are waiting", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getResources().getIdentifier("small_icon", "drawable", app.getPackageName()),
                notification.getSmallIcon().getResId());
        // Dismissing the notification sends the SDK's dismissed action.
        assertEquals("com.brasatec.android.sdk.notifications.NOTIFICATION_DISMISSED",
                shadowOf(notification.deleteIntent).getSavedIntent().getAction());
    }

    @Test
    public void messagesFromOthersOrWithoutAnAlertPostNothing() {
        // A wrong sender, no sender, no data and no alert each post nothing.
        assertTrue(deliver("999", message("alert", "Spam")).isEmpty());
        assertTrue(deliver(null, message("alert", "Who?")).isEmpty());
        assertTrue(deliver(sender, null).isEmpty());
        assertTrue(deliver(sender, message("title", "No alert")).isEmpty());
    }

    @Test
    public void titleComesFromThePayloadThenMetaDataThenTheLabel() throws Exception {
        // With no payload title and no metadata, the title is the app label; the indices grow
        // because deliver returns all notifications so far.
        assertEquals("Juice Cubes", deliver(sender, message("alert", "a")).get(0).extras.getString(Notification.EXTRA_TITLE));
        // An int in the metadata is taken as a string resource id and resolved, here to the sender
        // id.
        metaData().putInt("ddna_notification_title", app.getResources().getIdentifier("ddna_sender_id", "string", app.getPackageName()));
        assertEquals(sender, deliver(sender, message("alert", "b")).get(1).extras.getString(Notification.EXTRA_TITLE));
        metaData().putString("ddna_notification_title", "Juice news");
        assertEquals("Juice news", deliver(sender, message("alert", "c")).get(2).extras.getString(Notification.EXTRA_TITLE));
        // A title in the payload overrides the metadata string.
        assertEquals("Mine", deliver(sender, message("alert", "d", "title", "Mine")).get(3).extras.getString(Notification.EXTRA_TITLE));
        // Any other metadata type fails the delivery with a message naming the value and the key.
        metaData().putBoolean("ddna_notification_title", true);
        try {
            deliver(sender, message("alert", "e"));
            throw new AssertionError("a boolean title was taken");
        } catch (RuntimeException e) {
            assertEquals("Found true for ddna_notification_title, only string or string resource allowed", e.getMessage());
        }
    }

    @Test
    public void anIconNamedInMetaDataMustExist() throws Exception {
        // An icon name that resolves to no drawable fails the delivery rather than falling back to
        // a default.
        metaData().putString("ddna_notification_icon", "no_such_icon");
        try {
            deliver(sender, message("alert", "a"));
            throw new AssertionError("a missing icon was taken");
        } catch (RuntimeException e) {
            assertEquals("Failed to find drawable resource for ddna_notification_icon", e.getMessage());
        }
    }

    @Test
    public void inTheForegroundTheOpeningIsRecordedAndTheAppIsNotLaunched() {
        // Marks the app's own process as foreground so the service sees the app running.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[0]);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        Notification foreground = deliver(sender, message("alert", "a")).get(0);
        // In the foreground the open intent carries launch false, and the service logs one line
        // under the SDK tag, which the test counts.
        assertFalse(shadowOf(foreground.contentIntent).getSavedIntent().getBooleanExtra("launch", true));
        assertEquals(1, ShadowLog.getLogsForTag(DDNANotifications.TAG).size());
    }

    @Test
    public void inTheBackgroundTheOpenIntentLaunchesTheApp() {
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // No running processes counts as background: launch is true and nothing is logged.
        shadowOf(activityManager).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        Notification background = deliver(sender, message("alert", "b")).get(0);
        assertTrue(shadowOf(background.contentIntent).getSavedIntent().getBooleanExtra("launch", false));
        assertTrue(ShadowLog.getLogsForTag(DDNANotifications.TAG).isEmpty());
    }

    @Test
    public void aLocalImageGivesTheBigPictureStyle() throws Exception {
        // Writes a few bytes to a temporary file and passes its file URI as imageURL.
        File picture = File.createTempFile("picture", "");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        Notification notification = deliver(sender, message("alert", "Look", "imageURL", picture.toURI().toString())).get(0);
        // An image gives the big-picture style, with the alert as the summary text.
        assertEquals("android.app.Notification$BigPictureStyle", notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Look", notification.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
        picture.delete();
    }
}
