/*
 * Takes the script's data and the name of the script function to reply through.
 */
package com.obvifen.x3dgame;

/**
 * A function that the game's script calls by name through PlatformInterfaceManager.
 */
public interface PlatformInterface {
    String PlatformFunc(String data, String callback);
}
