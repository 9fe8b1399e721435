/*
 * Static entry point to pricing. init reads the server address and a persisted default user id
 * once, then getSession hands out one cached UserPricingSession per user id, all sharing one
 * connection. The session fetched last becomes the active one, and offScreen pauses it.
 */
package com.dormevo.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import unnamed.SdkLog;

/**
 * Hands out one pricing session per user. The pricing server's address comes from the application
 * meta-data entry {@link #SERVER_URL}.
 */
public final class Pricing {

    public static final String SERVER_URL = "SRPricingServerUrl";
    private static final String PREFERENCES = "SRPricing";
    private static final String DEFAULT_USER_ID = "SRPricingDefaultUserId";

    /**
     * Non-null only after a successful init, so it doubles as the initialised flag; it is assigned
     * last.
     */
    private static Context appContext;
    private static PricingConnection connection;
    private static String defaultUserId;
    /**
     * Sessions by user id; entries are never removed, so repeated getSession calls for one id
     * return the same object.
     */
    private static final Map<String, UserPricingSession> sessions = new HashMap<String, UserPricingSession>();
    private static UserPricingSession activeSession;

    private Pricing() {
    }

    /**
     * Only the first call takes effect.
     */
    public static synchronized void init(Context context) {
        if (appContext != null) {
            return;
        }
        Context app = context.getApplicationContext();
        String serverUrl = null;
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                serverUrl = info.metaData.getString(SERVER_URL);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(SdkLog.TAG, "application info not found", e);
        }
        // appContext stays null here, so a later init call tries again and getSession keeps
        // returning null until one succeeds.
        if (serverUrl == null) {
            Log.e(SdkLog.TAG, "No " + SERVER_URL + " meta-data in the manifest");
            return;
        }
        SharedPreferences preferences = app.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        defaultUserId = preferences.getString(DEFAULT_USER_ID, null);
        // The first run stores a random UUID and later runs read it back, so the default user
        // keeps one id across launches.
        if (defaultUserId == null) {
            defaultUserId = UUID.randomUUID().toString();
            preferences.edit().putString(DEFAULT_USER_ID, defaultUserId).apply();
        }
        connection = new PricingConnection(serverUrl);
        appContext = app;
    }

    /**
     * Null before a successful init.
     */
    public static synchronized PricingSession getSession(String uid) {
        if (appContext == null) {
            Log.e(SdkLog.TAG, "Pricing is not initialised");
            return null;
        }
        UserPricingSession session = sessions.get(uid);
        if (session == null) {
            session = new UserPricingSession(uid, connection);
            sessions.put(uid, session);
        }
        // An existing session also becomes active again, so offScreen pauses whichever session was
        // fetched most recently.
        activeSession = session;
        return session;
    }

    public static synchronized PricingSession getSession() {
        // Before init, defaultUserId is null, but the appContext check in getSession still returns
        // null.
        return getSession(defaultUserId);
    }

    /**
     * The game left the screen: the active session pauses.
     */
    public static synchronized void offScreen(boolean userInitiated) {
        if (activeSession != null) {
            activeSession.pauseSession(userInitiated);
        }
    }
}
