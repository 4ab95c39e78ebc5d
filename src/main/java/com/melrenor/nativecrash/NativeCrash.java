/*
 * Holds the app's one native-crash registration in a static field, which unRegisterForNativeCrash
 * sets back to null.
 */
package com.melrenor.nativecrash;

/**
 * The app's registration for native crashes: instance is set while it holds.
 */
public class NativeCrash {
    public static NativeCrash instance;

    public void unRegisterForNativeCrash() {
        instance = null;
    }
}
