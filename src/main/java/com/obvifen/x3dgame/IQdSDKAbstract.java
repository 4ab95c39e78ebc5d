/*
 * Defines the bridge between the Unity game and the channel SDK. MainActivity creates one concrete
 * bridge in onCreate and forwards each activity life-cycle event to the matching _Qdon* method,
 * and the script drives login, pay, role data, statistics and queries through the rest. Every
 * bridge must implement the abstract methods, _QdonDestory among them, while the seven hooks that
 * have bodies can be left alone. Several queries return strings even where the answer is yes or
 * no.
 */
package com.obvifen.x3dgame;

import android.app.Activity;
import android.content.Intent;

/**
 * The platform bridge that the game's script calls. A channel's bridge (PlatformSdk) overrides
 * each _Qd* method; the life-cycle methods that it calls through super have empty bodies here.
 */
public abstract class IQdSDKAbstract {
    public abstract void _QdQQVPlus();

    public abstract boolean _QdisSdkQuit();

    public abstract void _Qdinit(Activity context);

    public abstract void _Qdexit();

    public void _QdonStart() {
    }

    public void _QdonStop() {
    }

    public void _QdonRestart() {
    }

    public void _QdonNewIntent(Intent intent) {
    }

    public void _QdonResume() {
    }

    public void _QdonPause() {
    }

    /**
     * PlatformSdkTest passes null for run. With PlatformInterfaceDelegation.exit_flag false it
     * still expects a confirm dialog, and with the flag set it expects a call to the script's
     * exit_game.
     */
    public abstract void _QddoSdkQuit(Runnable run);

    public abstract void _QdonDestory();

    /**
     * MainActivity passes the request code and result through unchanged, so a success arrives as
     * RESULT_OK, -1.
     */
    public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void _QdopenLogin();

    public abstract void _QdopenYYBLogin(int type);

    public abstract void _Qdlogout(String username);

    public abstract void _Qdlogin(String username, String passwd, String strparam, Object objparam);

    /**
     * PlatformSdkTest expects 0 for user u1, and expects a request carrying that username to reach
     * the SDK.
     */
    public abstract int _QdgetLoginState(String username);

    /**
     * PlatformSdkTest expects surrounding spaces removed: a channel id of " ch01 " comes back as
     * "ch01".
     */
    public abstract String _QdgetChannelId();

    /**
     * PlatformSdkTest expects the same app id the SDK was initialized with, 1000001.
     */
    public abstract String _QdgetPlatformAppId();

    /**
     * typed is a key of PlatformSdkAction.sHashMap. msg is its payload, such as a role-create time
     * or a role as JSON.
     */
    public abstract void _QdSendStatistic(String typed, String msg);

    public abstract void _QdopenUserPanel();

    /**
     * In PlatformSdkTest, chargeId 42, amount 60, price 6 and moneyName 元宝 reach the SDK as
     * order=42 desc=60元宝 price=6 amount=60, and rid 9 and sid 3 become roleId and serverId.
     */
    public abstract void _QdopenPay(int chargeId, int amount, int price, int pid,
                                    int sid, int rid, String platformUserId, String platformUserName,
                                    String serverName, String moneyName, float exchange, String roleName,
                                    String extra, String ext1, String ext2, String ext3);

    /**
     * sid and rid become the serverId and roleId of the ENTER_SERVER upload, and roleLevel becomes
     * its level. PlatformSdkTest expects only one such upload per login.
     */
    public abstract void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId,
                                        String platformUserName, String serverName, String roleName, int roleLevel, String extraInfo);

    /**
     * Returns a string, not a boolean; PlatformSdkTest accepts "true" or "false".
     */
    public abstract String _QdCheckNotification();

    public abstract void _QdOpenNotification();

    public abstract void _QdOpenGuideWebview(String guideStr);

    /**
     * PlatformSdkTest expects QCentroSDK's answer for return function 1 to come back unchanged.
     */
    public abstract String _QdIsCheckPushNew();

    public abstract void _QdplayAnimation();

    public abstract void _QdshowDialog(String pTitle, String pMessage);

    public abstract String _QdgetError(String msg);
}
