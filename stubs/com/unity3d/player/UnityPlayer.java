/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer, which only the Unity host provides. It is
 * compiled for the build and the tests but left out of the plug-in jar. UnitySendMessage writes
 * each message to android.util.Log under the tag "Unity", as "object.method: message", so tests
 * (through ShadowLog) and the start example can read what the game would receive.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, gameObject + "." + methodName + ": " + message);
    }
}
