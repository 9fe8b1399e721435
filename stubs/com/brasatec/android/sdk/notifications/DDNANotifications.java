// Replacement for the notifications module's facade (the module can't be had): a log line with the
// payload and the launch flag is the record of an opened notification.
package com.brasatec.android.sdk.notifications;

import android.os.Bundle;
import android.util.Log;

public final class DDNANotifications {

    public static final String TAG = "DDNANotifications";

    private DDNANotifications() {
    }

    public static void recordNotificationOpened(Bundle payload, boolean launch) {
        Log.i(TAG, "Notification opened: " + payload + " launch=" + launch);
    }
}
