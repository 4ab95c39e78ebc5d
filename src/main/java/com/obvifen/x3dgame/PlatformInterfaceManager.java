/*
 * Routes calls both ways between the Unity script and the Java platform layer through one shared
 * instance. Platform code registers named PlatformInterface functions. The script later calls them
 * by name with a data string and the name of a script function to answer, and answers that arrive
 * later go back through CallScriptFunc. The name table is the only state and lives as long as the
 * process.
 */
package com.obvifen.x3dgame;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins the game's script and the platform: the script calls the functions registered here by
 * name, and the platform calls script functions through the "GameMain" object.
 */
public class PlatformInterfaceManager {
    private static final String TAG = PlatformInterfaceManager.class.getName();
    private static final PlatformInterfaceManager sInstance = new PlatformInterfaceManager();

    /**
     * Filled by RegistPlatformFunc. A function must be registered before the script asks for it by
     * name.
     */
    private final Map<String, PlatformInterface> mFuncs = new HashMap<String, PlatformInterface>();

    public static PlatformInterfaceManager Instance() {
        return sInstance;
    }

    public void RegistPlatformFunc(String name, PlatformInterface func) {
        // Registering a name a second time replaces the earlier function.
        mFuncs.put(name, func);
    }

    /**
     * The game calls the function registered under name. An unknown name answers null.
     */
    public String CallPlatformFunc(String name, String data, String callback) {
        PlatformInterface func = mFuncs.get(name);
        if (func == null) {
            Log.e(TAG, "no platform function " + name);
            return null;
        }
        // The function's return value goes straight back to the caller. PlatformSdkTest's gift
        // functions return "" here and deliver their real answer through CallScriptFunc, to the
        // function named by callback.
        return func.PlatformFunc(data, callback);
    }

    /**
     * Calls the script function func with data, through the game's "GameMain" object.
     */
    public void CallScriptFunc(String func, String data) {
        // Unity passes a single string to the script, so structured results travel as JSON text,
        // as PlatformHelper.loginResult sends them.
        UnityPlayer.UnitySendMessage("GameMain", func, data);
    }
}
