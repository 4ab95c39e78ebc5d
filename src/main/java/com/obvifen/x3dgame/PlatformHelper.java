/*
 * Turns account outcomes into script calls through PlatformInterfaceManager. A login becomes a
 * single JSON text for the script's login_result, and a logout becomes a call to logout_callback
 * with no data.
 */
package com.obvifen.x3dgame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the SDK's account results to the game's script.
 */
public class PlatformHelper {
    /**
     * Calls the script's login_result with {"state":state,"params":{key:value,...}}, params
     * alternating key and value, in their order.
     */
    public static void loginResult(int state, String uid, String token, String msg, String[] params) {
        try {
            JSONObject values = new JSONObject();
            // Reads params two at a time and drops a trailing unpaired key: {"uid","7","token"}
            // gives {"uid":"7"}. Because put overwrites, a repeated key keeps its last value.
            for (int i = 0; i + 1 < params.length; i += 2) {
                values.put(params[i], params[i + 1]);
            }
            JSONObject result = new JSONObject();
            result.put("state", state);
            result.put("params", values);
            PlatformInterfaceManager.Instance().CallScriptFunc("login_result", result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logoutCallback() {
        PlatformInterfaceManager.Instance().CallScriptFunc("logout_callback", "");
    }
}
