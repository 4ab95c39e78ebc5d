/*
 * A fixed table, filled once when the class loads, from statistic names to the integer codes that
 * the bridge branches on.
 */
package com.obvifen.x3dgame;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistic names that the game sends to _QdSendStatistic, and the codes it switches on.
 */
public class PlatformSdkAction {
    /**
     * A name missing from this map gives null from get. PlatformSdkTest expects such a statistic,
     * for example No_Such_Action, to send nothing to the SDK.
     */
    public static final Map<String, Integer> sHashMap = new HashMap<String, Integer>();

    static {
        sHashMap.put("Role_Create_Time_Action", 4);
        sHashMap.put("Anti_Addiction_Action", 9);
        sHashMap.put("Sdk_Func_4003_Action", 10);
        sHashMap.put("Sdk_Func_4001_Action", 11);
        sHashMap.put("Level_Change_Action", 12);
        sHashMap.put("Notice_Statement_Action", 13);
        sHashMap.put("SponsorshipGiftForElang", 1001);
        sHashMap.put("TurntableGiftForElang", 1002);
    }
}
