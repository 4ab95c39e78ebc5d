/*
 * Stand-in for the channel SDK's logger (com.obvifen.commonsdk.log), which no registry serves:
 * it writes to android.util.Log.
 */
package com.obvifen.commonsdk.log;

import android.util.Log;

public class ObvifenLoggerHelper {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
