// Stand-in for the Unity engine's player: the activity Unity runs in, and the messages that plug-ins
// send to Unity's game objects, which it records and prints.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent, as "gameObject.method: message". */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        messages.add(line);
        System.out.println("Unity <- " + line);
    }
}
