/*
 * Stand-in for the game engine's player (com.unity3d.player), which is not rebuilt here: a message
 * to the game's script is only logged, as "object.method(message)".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String obj, String method, String message) {
        // Only logged here, unlike Unity, which passes the message to the named method on the
        // named GameObject.
        Log.i("UnityPlayer", obj + "." + method + "(" + message + ")");
    }
}
