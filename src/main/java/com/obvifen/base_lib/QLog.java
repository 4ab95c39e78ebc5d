/*
 * Writes a dialog-screen message to Android's debug log under the caller's tag.
 */
package com.obvifen.base_lib;

/**
 * The dialog screens' log.
 */
public class QLog {
    public static void Log(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
