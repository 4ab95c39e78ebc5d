package com.obvifen.x3dgame;

/**
 * Settings that the game's script hands to the platform.
 */
public class PlatformInterfaceDelegation {
    /** Set by the game when its script shows its own exit flow (exit_game). */
    public static boolean exit_flag = false;
}
