/*
 * Static forwarders to Android's Log that pass the tag and message through unchanged.
 */
package plugin.dormevo.unity;

import android.util.Log;

public final class SRLog {
    private SRLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
