/*
 * Turns incoming push messages into system notifications. onMessageReceived screens the sender and
 * payload, and createNotification builds the notification from the payload's alert, title and
 * optional image URL. getIcon, getTitle and inForeground supply the icon, the title and the launch
 * flag. The sender ID, icon name and default title are read from the inherited metaData bundle.
 * Opening and dismissal are sent back as one-shot broadcasts that carry the original payload.
 */
package com.fentetro;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.brasatec.android.sdk.notifications.DDNANotifications;
import com.brasatec.android.sdk.notifications.NotificationListenerService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public class PPLDNAPushNotification extends NotificationListenerService {

    /**
     * The tag is built from the parent class's simple name, so log lines read as coming from
     * NotificationListenerService.
     */
    private static final String TAG =
            "brasaTec " + NotificationListenerService.class.getSimpleName();

    public void onMessageReceived(String sender, Bundle data) {
        Log.d(TAG, String.format(Locale.US, "Received message %s from %s", data, sender));

        // The checks run in order, and a failing check only logs. A notification is posted only
        // when the sender equals the string resource whose id is stored under ddna_sender_id and
        // the bundle is non-empty.
        if (sender == null) {
            Log.w(TAG, "Message sender is unknown");

        } else if (!sender.equals(getString(metaData.getInt("ddna_sender_id")))) {
            Log.d(TAG, "Not handling message due to sender ID mismatch");

        } else if (data == null || data.isEmpty()) {
            Log.w(TAG, "Message data is null or empty");

        } else {
            final NotificationCompat.Builder builder = createNotification(data);
            // createNotification returns null when the payload has no alert key, and then nothing
            // is shown.
            if (builder != null) {
                notify(builder.build());
            }
        }
    }

    /**
     * The title is resolved before the alert check, so a bad title setting throws even for
     * payloads that end up returning null. Without an alert key the result is null, even when a
     * title or imageURL is present.
     */
    public NotificationCompat.Builder createNotification(Bundle data) {

        final String title = getTitle(data);

        if (data.containsKey("alert")) {

            final String alert = data.getString("alert");

            final NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this)
                        .setSmallIcon(getIcon())
                        .setContentTitle(title)
                        .setContentText(alert)
                        .setAutoCancel(true);

            // launch is true only when the app is not in the foreground, and it is passed on in
            // the open broadcast's launch extra.
            final boolean launch = !inForeground(this);

            // With the app already in the foreground, the opening is recorded at once while the
            // notification is built, with false as the second argument.
            if (!launch) {
                Log.d(TAG, "Notifying SDK of notification opening");
                DDNANotifications.recordNotificationOpened(data, false);
            }

            if (data.containsKey("imageURL")) {
                // The expanded view repeats the title and shows the alert as its summary text.
                final NotificationCompat.BigPictureStyle style =
                        new NotificationCompat.BigPictureStyle();
                style.setBigContentTitle(title);
                style.setSummaryText(alert);

                Bitmap picture = null;

                // The image is fetched on the calling thread, and its stream closed after decoding.
                // On IOException the picture stays null, and the big-picture style is still applied.
                try (InputStream image = (InputStream) new URL(data.getString("imageURL")).getContent()) {
                    picture = BitmapFactory.decodeStream(image);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                style.bigPicture(picture);
                builder.setStyle(style);
            }

            // Both intents use request code 0 and FLAG_ONE_SHOT. Their different actions keep them
            // from resolving to the same PendingIntent.
            builder.setContentIntent(PendingIntent.getBroadcast(this, 0,
                    new Intent("com.brasatec.android.sdk.notifications.NOTIFICATION_OPENED")
                            .putExtra("payload", data)
                            .putExtra("launch", launch),
                    PendingIntent.FLAG_ONE_SHOT));

            builder.setDeleteIntent(PendingIntent.getBroadcast(this, 0,
                    new Intent("com.brasatec.android.sdk.notifications.NOTIFICATION_DISMISSED")
                        .putExtra("payload", data),
                    PendingIntent.FLAG_ONE_SHOT));

            return builder;
        }

        return null;
    }

    /**
     * Resolves the drawable named in the ddna_notification_icon metadata. A name that yields id 0
     * becomes a NotFoundException, which is rethrown as a RuntimeException. Without that key it
     * looks up a drawable called small_icon.
     */
    private @DrawableRes int getIcon() {
        if (metaData.containsKey("ddna_notification_icon")) {
            try {
                final int resId = getResources().getIdentifier(
                        metaData.getString("ddna_notification_icon"),
                        "drawable",
                        getPackageName());

                if (resId != 0) {
                    return resId;
                }

                throw new Resources.NotFoundException();

            } catch (Resources.NotFoundException e) {
                throw new RuntimeException(
                        "Failed to find drawable resource for ddna_notification_icon",
                        e);
            }
        }

        return getResources().getIdentifier("small_icon", "drawable", getPackageName());
    }

    /**
     * The title comes first from the payload, then from ddna_notification_title metadata as a
     * literal string or a string resource id, and last from the application label. Any other
     * metadata type throws; for example, a Boolean true gives "Found true for
     * ddna_notification_title, only string or string resource allowed".
     */
    private String getTitle(Bundle data) {
        if (data.containsKey("title")) {
            return data.getString("title");

        } else if (metaData.containsKey("ddna_notification_title")) {
            final Object title = metaData.get("ddna_notification_title");

            if (title instanceof String) {
                return (String) title;

            } else if (title instanceof Integer) {
                try {
                    return getString((Integer) title);

                } catch (Resources.NotFoundException e) {
                    throw new RuntimeException(
                            "Failed to find string resource for ddna_notification_title",
                            e);
                }

            } else {
                throw new RuntimeException(String.format(
                        Locale.US,
                        "Found %s for %s, only string or string resource allowed",
                        title,
                        "ddna_notification_title"));
            }
        }

        return String.valueOf(getPackageManager().getApplicationLabel(getApplicationInfo()));
    }

    // True when this app's process is running in the foreground
    static boolean inForeground(Context context) {
        final ActivityManager activityManager =
                (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        // A null process list counts as background, which makes launch true in createNotification.
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
                // Only a process whose name equals the package name counts, so other processes of
                // the app are ignored.
                if (process.processName.equals(context.getPackageName()) &&
                        process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
}
