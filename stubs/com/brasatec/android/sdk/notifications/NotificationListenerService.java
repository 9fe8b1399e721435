// Replacement for the notifications module's base service (the module can't be had). The push host
// delivers each message as an intent carrying the sender under "from" and the message's data; the
// service hands them to onMessageReceived and posts notifications, each under its own id.
package com.brasatec.android.sdk.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

public class NotificationListenerService extends Service {

    private static int lastNotificationId;

    /** The application's meta-data from the manifest. */
    protected Bundle metaData;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle data = intent.getExtras();
            String from = null;
            if (data != null) {
                from = data.getString("from");
                data.remove("from");
            }
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    protected void notify(Notification notification) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(nextId(), notification);
    }

    private static synchronized int nextId() {
        return ++lastNotificationId;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
