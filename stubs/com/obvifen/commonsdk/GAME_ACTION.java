/*
 * Stand-in for the channel SDK's kinds of role data upload (com.obvifen.commonsdk), which no
 * registry serves.
 */
package com.obvifen.commonsdk;

public enum GAME_ACTION {
    CREATE_ROLE,
    ENTER_SERVER,
    ROLE_LEVEL_UP
}
