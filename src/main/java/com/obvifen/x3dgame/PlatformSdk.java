/*
 * Bridges the game's script layer to a mobile platform SDK on Android, and reacts to what the SDK
 * reports back. Script calls arrive as the _Qd methods. They forward lifecycle, login, pay,
 * statistic and notification requests to QCentroSDK or to CommonSdkFactory action codes, and much
 * of this work is posted to the UI thread. Results come back through the single callback field,
 * which turns them into login results, script function calls or exit handling. Login state, the
 * gate for sending the enter-server event, and userInfoMap are shared between the request methods
 * and that callback. The constructor runs _Qdinit, so the activity and the SDK setup exist before
 * any other call.
 */
package com.obvifen.x3dgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.obvifen.commonsdk.CommonSdkFactory;
import com.obvifen.commonsdk.GAME_ACTION;
import com.obvifen.commonsdk.ICommonCallback;
import com.obvifen.commonsdk.PayData;
import com.obvifen.commonsdk.QCentroSDK;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.commonsdk.QdPluginsManager;
import com.obvifen.commonsdk.UserData;
import com.obvifen.commonsdk.log.ObvifenLoggerHelper;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSdk extends IQdSDKAbstract {
    private static final String TAG = PlatformSdk.class.getName();

    /**
     * Set by _Qdinit, which the constructor runs first. Every runOnUiThread, meta-data read and
     * SDK lookup in this class goes through this activity.
     */
    private Activity mContext = null;

    /**
     * 1 once callback action 110 or 115 delivers login data, and 0 after _Qdlogout or callback
     * action 120. This value is the first argument handed to PlatformHelper.loginResult.
     */
    private int mLoginState = 0;

    /**
     * Role data shared across calls. Statistic cases 4 and 12 create it lazily and fill it.
     * Callback action 120 sets it back to null. _QdsetUserInfo and doStatistic read it, and both
     * treat null as having no role data.
     */
    private Map<String, Object> userInfoMap = null;

    private boolean mEnterServerSendStatic = false;
    private boolean mCreateRoleSendStatic = false;
    private boolean mLevelChangeSendStatic = false;
    private boolean hasCTimeDirty = false;
    private String userCTime = "";
    public static  boolean isSdkExit = false;
    private String CommonSDK_AppID = null;
    private String CommonSDK_AppKey = null;

    private static String logPath;
    private static boolean isChangeAccount = false;

    /**
     * Gate for the enter-server upload. _QdsetUserInfo sends ENTER_SERVER only while this is true
     * and then clears it. _Qdlogout and callback action 120 set it to true again, so there is at
     * most one upload per login session.
     */
    private boolean canenterserver = true;

    /**
     * All setup happens through _Qdinit. The SDK initialisation it starts is posted to the UI
     * thread, so that step may finish after the constructor returns.
     */
    public PlatformSdk(Activity context) {
        // 平台成员赋值
        this._Qdinit(context);
        Log.e("x3dgame", "onCreate==============12");
    }

    /**
     * Tells the platform helper that the account is logged out. Only callback action 120 calls
     * this, after the local login state has been reset.
     */
    private void Logout() {
        PlatformHelper.logoutCallback();
    }

    /**
     * Finishes the activity and then ends the whole process with System.exit(0). Nothing queued
     * after this call gets to run.
     */
    private void exit() {
        this.mContext.finish();
        System.exit(0);
    }

    @Override
    public void _QdQQVPlus() {
        Log.d(TAG, "_QdQQVPlus");
        // Sends action code 170 to the common SDK with no arguments. Any result arrives through
        // callback, not as a return value.
        CommonSdkFactory.getSdk(this.mContext, callback).doCallFunc(170, null, null, null);
    }

    @Override
    public boolean _QdisSdkQuit() {
        // Always true, so callers are told that quitting is handled by the SDK.
        return true;
    }

    @Override
    public void _Qdinit(Activity context) {
        this.mContext = context;
        Log.i(TAG, "qd init call.");

        // The manifest read, the SDK init and action 4004 all run in order inside this UI-thread
        // task. registerJavaInterface below runs on the calling thread and may finish before this
        // task starts.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // If the package lookup fails, the catch below only logs. The app ID and key
                    // then stay null and are still passed to initSDK.
                    ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                    CommonSDK_AppID = info.metaData.getString("CommonSDK_AppID");
                    // Drops the first 8 characters of the meta-data value. For example, a
                    // 12-character value leaves its last 4 characters. A value shorter than 8
                    // characters makes substring throw, and the catch here does not handle that.
                    CommonSDK_AppID = CommonSDK_AppID.substring(8);

                    CommonSDK_AppKey = info.metaData.getString("CommonSDK_AppKey");
                    CommonSDK_AppKey = CommonSDK_AppKey.substring(8);
                    Log.e("x3dgame", "CommonSDK_AppID : " + CommonSDK_AppID);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "Can't Read the appid and token from mainfest");
                    e.printStackTrace();
                }
                Map<String, String> paramMap = new HashMap<String,String>();
                paramMap.put("appid", CommonSDK_AppID);
                paramMap.put("appkey", CommonSDK_AppKey);

                // The shared callback is registered here. Later SDK results such as login or exit
                // are delivered to it.
                QCentroSDK.getInstance().initSDK(mContext,
                        CommonSDK_AppID,
                        CommonSDK_AppKey,
                        callback);
                Log.i("liutest", "QCentroSDK initSDK");

                // Action 4004 is sent only after initSDK has been called, because both run in
                // sequence inside the same task.
                CommonSdkFactory.getSdk(mContext, callback).doCallFunc(4004, null, null, null);
            }
        });

        // Makes the two gift-query functions available to the script layer by name. See
        // registerJavaInterface.
        registerJavaInterface();
    }

    @Override
    public void _Qdexit() {
        print("game call sdk exit");
        // Asks the SDK to exit the game. Callback actions 142 and 144 reach this method before the
        // process is ended.
        QCentroSDK.getInstance().exitGame();
    }

    /**
     * Returns the MD5 digest of str as 32 lowercase hex characters. The bytes come from getBytes
     * with the platform default charset. The login callback uses it to build the sign value.
     */
    private static String Md5 (String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");//MD5
            instance.update(str.getBytes());//更新
            byte[] md = instance.digest();//MD5 的计算结果
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < md.length; i++) {
                //通过与 0xff 相与将负整数转换为正整数
                if (Integer.toHexString(0xff & md[i]).length() == 1) {
                    buf.append("0").append(Integer.toHexString(0xff & md[i]));// 小于0F的数需要在前面补0
                } else {
                    buf.append(Integer.toHexString(0xff & md[i]));
                }
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // When MD5 is unavailable, an empty string is returned instead, and the login callback
            // would then send that as the sign.
            return "";
        }
    }

    @Override
    public void _QdonStart() {
        print("game call sdk onStart");
        // Each lifecycle hook runs the base class handling first and then forwards the same event
        // to QCentroSDK.
        super._QdonStart();
        QCentroSDK.getInstance().onStart();
    }

    @Override
    public void _QdonStop() {
        print("game call sdk onStop");
        super._QdonStop();
        QCentroSDK.getInstance().onStop();
    }

    @Override
    public void _QdonRestart() {
        print("game call sdk onRestart");
        super._QdonRestart();
        QCentroSDK.getInstance().onRestart();
    }

    @Override
    public void _QdonNewIntent(Intent intent) {
        print("game call sdk onNewIntent");
        super._QdonNewIntent(intent);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("intent", intent);
        // Passes the new intent straight to the SDK after the base class has handled it.
        QCentroSDK.getInstance().onNewIntent(intent);

    }

    @Override
    public void _QdonResume() {
        print("game call sdk onResume");
        super._QdonResume();
        QCentroSDK.getInstance().onResume();
        Log.i(TAG, "_QdonResume end");
    }

    @Override
    public void _QdonPause() {
        print("game call sdk onPause");
        super._QdonPause();
        QCentroSDK.getInstance().onPause();
    }

    @Override
    public void _QddoSdkQuit(final Runnable run) {

        print("game call sdk quit");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QCentroSDK.getInstance().exitSDK();
            }
        });

    }

    @Override
    public void _QdonDestory() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Destroy is forwarded on the UI thread, like the other UI-bound SDK calls here.
                QCentroSDK.getInstance().onDestroy();
            }
        });

    }

    @Override
    public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
        super._QdonActivityResult(requestCode, resultCode, data);
        print("game call sdk on activity result");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("requestCode", requestCode);
        map.put("resultCode", resultCode);
        map.put("data", data);
        // The request code, result code and intent go directly to the SDK after the base class
        // handling.
        QCentroSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void _QdopenLogin() {
        print("game call sdk openlogin");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before login opens, the script's customer_is_open function is told "1" if the
                // plugin manager reports a webus plugin and "0" otherwise. The script gets this
                // flag before loginSDK starts.
                if (QdPluginsManager.getInstance().hasWebusPlugin()) { // 插件有webus
                    PlatformInterfaceManager.Instance().CallScriptFunc("customer_is_open", "1");
                } else {
                    PlatformInterfaceManager.Instance().CallScriptFunc("customer_is_open", "0");
                }
                QCentroSDK.getInstance().loginSDK();
            }
        });
    }

    @Override
    public void _QdopenYYBLogin(final int type) {

    }

    @Override
    public void _Qdlogout(String username) {
        // Local state is reset right away, before the SDK confirms the logout. This lets a new
        // login send enter-server again even if callback action 120 never arrives.
        mLoginState = 0;
        canenterserver = true;
        print("game call sdk logout");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QCentroSDK.getInstance().logoutSDK();
            }
        });

    }

    @Override
    public void _Qdlogin(String username, String passwd, String strparam, Object objparam) {
        print("game call sdk login");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        map.put("passwd", passwd);
        map.put("strparam", strparam);
        map.put("objparam", objparam);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The username, password and extra arguments are not passed on. The SDK opens its
                // own login flow, and the result comes back as callback action 110 or 115.
                QCentroSDK.getInstance().loginSDK();
            }
        });

    }

    @Override
    public int _QdgetLoginState(String username) {
        print("game call sdk login state");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Asks the SDK, through action 12 with a map holding the username, to report the
                // login state. The answer comes back through callback.
                CommonSdkFactory.getSdk(mContext, callback).doCallFunc(12, null, map, null);

            }
        });
        // Always returns 0 at once. The real state only becomes known later, through callback.
        return 0;
    }

    @Override
    public String _QdgetChannelId() {
        // The channel ID is trimmed of surrounding whitespace before it is returned.
        return QdPlatInfo.getInstance().getDitchId().trim();
    }

    @Override
    public String _QdgetPlatformAppId() {

        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            String CommonSDK_AppID = info.metaData.getString("CommonSDK_AppID");
            // Same 8-character strip as in _Qdinit, read again from the manifest on every call.
            CommonSDK_AppID = CommonSDK_AppID.substring(8);
            return CommonSDK_AppID;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup throws NameNotFoundException. Callers then get the
        // literal "error".
        return "error";
    }

    @Override
    public void _QdSendStatistic(String typed, String msg) {


        print("_QdSendStatistic, typed:" + typed + ", msg:" + msg);
        Log.d(TAG, "_QdSendStatistic " + typed + " " + msg);
        // typed is mapped to an integer action through PlatformSdkAction.sHashMap. A name that is
        // not in that map is only logged.
        if (PlatformSdkAction.sHashMap.containsKey(typed)) {
            int type = PlatformSdkAction.sHashMap.get(typed);
            switch (type) {
                // Case 4 stores msg as the role creation time. _QdsetUserInfo later uses that
                // value for the enter-server upload.
                case 4:
                    if (this.userInfoMap != null) {
                        this.userInfoMap.put("roleCTime", msg);
                    } else {
                        this.userInfoMap = new HashMap();
                        this.userInfoMap.put("roleCTime", msg);
                    }
                    break;
                case 9:
                    Log.e("dosendstatic anti", "dosendstatic anti");
                    // Cases 9, 10 and 11 each send a single common-SDK action code (4002, 4003 and
                    // 4001) with no data.
                    CommonSdkFactory.getSdk(mContext, callback).doCallFunc(4002, null, null, null);
                    break;
                case 10:
                    CommonSdkFactory.getSdk(mContext, callback).doCallFunc(4003, null, null, null);
                    break;
                case 11:
                    CommonSdkFactory.getSdk(mContext, callback).doCallFunc(4001, null, null, null);
                    break;
                case 12://Level_Change_Action
                {
                    Log.e(TAG, "Level_Change_Action" + msg);
                    try {
                        // msg is a JSON object that must contain server_name, role_name,
                        // platform_id, server_id, role_create_time, role_id, plat_user_name and
                        // role_level. getString throws JSONException for any missing key, and the
                        // catch below only logs it.
                        if (this.userInfoMap == null) {
                            this.userInfoMap = new HashMap<String, Object>();
                        }
                        JSONObject roleData = null;
                        if (msg != null) {
                            roleData = new JSONObject(msg);
                            this.userInfoMap.put("serverName", roleData.getString("server_name"));
                            this.userInfoMap.put("roleName", roleData.getString("role_name"));
                            this.userInfoMap.put("platformUserId", roleData.getString("platform_id"));
                            this.userInfoMap.put("sid", roleData.getString("server_id"));
                            this.userInfoMap.put("roleCTime", roleData.getString("role_create_time"));
                            this.userInfoMap.put("rid", roleData.getString("role_id"));
                            this.userInfoMap.put("platformUserName", roleData.getString("plat_user_name"));
                            this.userInfoMap.put("roleLevel", roleData.getString("role_level"));
                            Log.e(TAG, "Level_Change_Action_map" + this.userInfoMap.toString());
                        }
                        // The same JSON fields are read a second time into locals for the UserData
                        // upload. This happens after the map has been filled, so the map is
                        // updated even when no upload follows.
                        String roleId = roleData.getString("role_id");
                        String roleName = roleData.getString("role_name");
                        String platformId = roleData.getString("platform_id");
                        String platUserName = roleData.getString("plat_user_name");
                        String serverId = roleData.getString("server_id");
                        String serverName = roleData.getString("server_name");
                        String roleLevel = roleData.getString("role_level");
                        String roleCreateTime = roleData.getString("role_create_time");
                        // 1级视为创角，其余视为升级
                        if (msg != null && roleData.getString("role_level").equals("1")) {
                            UserData userData = new UserData();
                            userData.type = GAME_ACTION.CREATE_ROLE;
                            userData.roleId = String.valueOf(roleId);
                            userData.roleName = roleName;
                            userData.userId = platformId;
                            userData.userName = platUserName;
                            userData.serverId = String.valueOf(serverId);
                            userData.serverName = serverName;
                            userData.roleCTime = roleCreateTime;
                            userData.roleLevel = String.valueOf(roleLevel);
                            QCentroSDK.getInstance().uploadUserData(userData);
                            // This break leaves the whole switch, so a created role is never also
                            // reported as a level-up.
                            break;
                        }
                        if (msg != null && !roleData.getString("role_level").equals("1")) {
                            UserData userData = new UserData();
                            userData.type = GAME_ACTION.ROLE_LEVEL_UP;
                            userData.roleId = String.valueOf(roleId);
                            userData.roleName = roleName;
                            userData.userId = platformId;
                            userData.userName = platUserName;
                            userData.serverId = String.valueOf(serverId);
                            userData.serverName = serverName;
                            userData.roleCTime = roleCreateTime;
                            userData.roleLevel = String.valueOf(roleLevel);
                            QCentroSDK.getInstance().uploadUserData(userData);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 1001://SponsorshipGiftForElang
                    // Cases 1001 and 1002 call the gift methods, which invoke a same-named method
                    // on the platform class through reflection.
                    sponsorshipGiftForElang();
                    break;
                case 1002://TurntableGiftForElang
                    turntableGiftForElang();
                    break;
                case 13:
                    // Case 13 copies every top-level key of the JSON object msg into a map and
                    // sends it as action 1100 on the UI thread. If msg is not valid JSON, only an
                    // error is logged.
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            // 公告声明
                            try {
                                JSONObject jo = new JSONObject(msg);
                                Map<String, Object> info = new HashMap<String, Object>();
                                Iterator keys = jo.keys();
                                while(keys.hasNext()) {
                                    String key = (String) keys.next();
                                    info.put(key, jo.get(key));
                                }

                                Log.d(TAG, "info is " + info.toString());
                                CommonSdkFactory.getSdk(mContext, callback).doCallFunc(1100, null, info, null);
                            } catch (JSONException e) {
                                Log.e(TAG, "sendSDKStatistic fatal error: msg of case 20 is no json string");
                            }
                        }
                    });

                // Case 13 has no break of its own and falls through to here, where default only
                // breaks, so nothing extra runs.
                default:
                    break;
            }
        } else {
            Log.e(TAG, "_QdSendStatistic have no this key");
        }

    }


    @Override
    public void _QdopenUserPanel() {
        print("game call openUserPanel");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the user panel by sending action 9 on the UI thread. It sends no data.
                CommonSdkFactory.getSdk(mContext, callback).doCallFunc(9, null, null, null);
            }
        });

    }

    @Override
    public void _QdopenPay(final int chargeId, final int amount, final int price, final int pid,
                           final int sid, final int rid, final String platformUserId, final String platformUserName,
                           final String serverName, final String moneyName, final float exchange, final String roleName,
                           final String extra, final String ext1, final String ext2, final String ext3) {

        print("game call sdk open pay");
        Map<String, Object> map = new HashMap<String, Object>();
        PayData payData = new PayData();
        payData.price = price;
        payData.amount = amount;
        payData.roleId = String.valueOf(rid);
        payData.userId = platformUserId;
        payData.userName = platformUserName;
        payData.serverId = String.valueOf(sid);
        payData.serverName = serverName;
        payData.moneyName = moneyName;
        payData.roleName = roleName;
        payData.exchange = exchange;
        // The description is the amount joined directly to the currency name. For example, amount
        // 60 and moneyName "gems" give "60gems".
        payData.desc = (amount) + moneyName;
        // The order number is the game's charge ID as a string. Role and server IDs are also sent
        // as strings.
        payData.order = String.valueOf(chargeId);
        payData.extra = extra;
        map.put("pid", String.valueOf(pid));
        Log.i("testPay==", " pid is: " + pid);
        Log.i("testPay==", " chargeId is: " + chargeId);
        Log.i("testPay==", " price is: " + price);
        Log.i("testPay==", " amount is: " + amount);
        Log.i("testPay==", " rid is: " + rid);
        Log.i("testPay==", " platformUserId is: " + platformUserId);
        Log.i("testPay==", " platformUserName is: " + platformUserName);
        Log.i("testPay==", " sid is: " + sid);
        Log.i("testPay==", " serverName is: " + serverName);
        Log.i("testPay==", " moneyName is: " + moneyName);
        Log.i("testPay==", " exchange is: " + exchange);
        Log.i("testPay==", " roleName is: " + roleName);
        Log.i("testPay==", " extra is: " + extra);
        Log.i("testPay==", " ext1 is: " + ext1);
        Log.i("testPay==", " ext2 is: " + ext2);
        Log.i("testPay==", " ext3 is: " + ext3);
        map.put("gameName", "紫青双剑");
        // The pay result is not returned here. Any outcome reported by the SDK arrives through
        // callback, for example case 4000 for pay messages.
        QCentroSDK.getInstance().openpay(payData);
    }

    @Override
    public void _QdsetUserInfo(int pid, int sid, int rid, final String platformUserId,
                               final String platformUserName, final String serverName, final String roleName, final int roleLevel, final String extraInfo) {

        print("game call sdk set User Info");
        // roleCTime comes from userInfoMap, filled by the statistic actions above; it is null when
        // no statistic has filled the map yet or a logout has cleared it.
        final String roleCTime = this.userInfoMap == null ? null : (String) this.userInfoMap.get("roleCTime");
        Log.i(TAG, "_QdsetUserInfo extraInfo -> " + extraInfo + ", roleCTime -> " + roleCTime);

        // Only the first call after init or a logout uploads ENTER_SERVER. Later calls in the same
        // session only log and return.
        if (canenterserver) {
            UserData userData = new UserData();
            // Cleared before the upload is built, so a second call that comes in during this one
            // is already turned away.
            canenterserver = false;

            userData.type = GAME_ACTION.ENTER_SERVER;
            userData.roleId = String.valueOf(rid);
            userData.roleName = roleName;
            userData.userId = platformUserId;
            userData.userName = platformUserName;
            userData.serverId = String.valueOf(sid);
            userData.serverName = serverName;
            userData.roleCTime = roleCTime;
            userData.roleLevel = String.valueOf(roleLevel);
            QCentroSDK.getInstance().uploadUserData(userData);
            print("game call sdk uploadUserData");
        }
    }

    private void print(String string) {
        // Every internal trace line goes to the GamePlatform tag at error level. The empty-string
        // prefix turns a null argument into "null".
        Log.e("GamePlatform", "" + string);
    }

    /**
     * Synchronized so that two threads cannot copy userInfoMap while each other is running. With a
     * null map, nothing is sent.
     */
    private synchronized void doStatistic(String caseStr) {
        if (this.userInfoMap == null) {
            return;
        }
        // The values are copied into a snapshot before the UI-thread task runs, so later changes
        // to userInfoMap do not affect what is sent. ConcurrentHashMap throws on a null value, so
        // every value in the map must be non-null.
        final Map<String, Object> userInfoMapToCommonSdk = new ConcurrentHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : this.userInfoMap.entrySet()) {
            userInfoMapToCommonSdk.put(entry.getKey().toString(), entry.getValue());
        }
        // "createRole" sends action 2001, "levelChange" sends 2002 and "enterServer" sends 2101,
        // each with the snapshot. Any other string, including null, sends nothing.
        if ((caseStr != null) && (caseStr.equals("createRole"))) {
            if (this.haveMessage) {
                print("createRole-doStatistic");
                this.mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        CommonSdkFactory.getSdk(mContext, callback).doCallFunc(2001, null, userInfoMapToCommonSdk, null);
                    }
                });
            } else {
                // When haveMessage is false, the create-role statistic is not sent. The fact is
                // only recorded in invokeCreateRoleFail.
                this.invokeCreateRoleFail = true;
            }
        } else if ((caseStr != null) && (caseStr.equals("levelChange"))) {
            print("levelChange-doStatistic");
            this.mContext.runOnUiThread(new Runnable() {
                public void run() {
                    CommonSdkFactory.getSdk(mContext, callback).doCallFunc(2002, null, userInfoMapToCommonSdk, null);
                }
            });
        } else if ((caseStr != null) && (caseStr.equals("enterServer"))) {
            print("enterServer-doStatistic");
            this.mContext.runOnUiThread(new Runnable() {
                public void run() {
                    CommonSdkFactory.getSdk(mContext, callback).doCallFunc(2101, null, userInfoMapToCommonSdk, null);
                }
            });
        }
    }

    /**
     * Checked by doStatistic before sending create-role. Callback action 120 resets it to false.
     */
    private boolean haveMessage = false;
    private boolean invokeCreateRoleFail = false;
    /**
     * The one callback passed to initSDK and to every CommonSdkFactory lookup. It turns SDK action
     * codes into state changes and script calls, and action codes with no case are ignored.
     */
    ICommonCallback callback = new ICommonCallback() {
        @Override
        public void commonCallFunc(int action, int status, String des, Bundle params) {
            print("common Call Func");
            switch (action) {
                case 100:

                    print("sdk do init success");
                    break;
                case 101:
                    print("sdk do init fail");
                    break;
                case 110:
                // Actions 110 and 115 share one path. They mark the user as logged in and forward
                // the SDK's login parameters as key/value pairs.
                case 115:
                    mLoginState = 1;
                    List<String> ls = new ArrayList<String>();
                    List<String> paramsStr = new ArrayList<String>();
                    // params must not be null here, or keySet throws. Every value is expected to
                    // be a String, because of the cast below.
                    Set<String> paramsAll = params.keySet();
                    String str = "";
                    for (String paramStr : paramsAll) {
                        ls.add(paramStr);
                    }
                    // Sorting the keys fixes the order for the signature. For example, keys b="2"
                    // and a="1" become a, b, so str is "12" and paramsStr is [a, 1, b, 2].
                    Collections.sort(ls);
                    String value = null;
                    String key = null;
                    for (int i = 0; i < ls.size(); i++) {
                        key = ls.get(i);
                        value = (String) params.get(key);
                        print(key + " : ***");
                        str += value;
                        paramsStr.add(key);
                        paramsStr.add(value);
                    }

                    // Only status 10 adds the sign pair. In the example above that adds "sign"
                    // followed by the MD5 hex of "12". Other statuses send the pairs without a
                    // signature.
                    if (status == 10) {
                        paramsStr.add("sign");
                        str = Md5(str);
                        paramsStr.add(str);
                    }

                    String[] loginParams = paramsStr.toArray(new String[paramsStr.size()]);
                    // Stepping by 2 logs only the keys, at the even positions. The values are
                    // masked as ***.
                    for (int i = 0; i < loginParams.length; i += 2) {
                        print(loginParams[i] + " :  ***");
                    }

                    // The login state (1 here) and the flat key/value array are handed to the
                    // platform helper. The three empty strings are passed as they are.
                    PlatformHelper.loginResult(mLoginState, "", "", "", loginParams);

                    break;
                case 111:
                    print("sdk do login fail");
                    break;
                case 113:
                    print("sdk do login cancel");
                    break;
                case 120:
                    print("sdk do logout success");
                    mLoginState = 0;
                    // A confirmed logout clears the role data and re-opens the enter-server gate,
                    // so the next login starts with no saved role information.
                    userInfoMap = null;
                    canenterserver = true;
                    haveMessage = false;

                    Logout();
                    break;
                case 121:
                    print("sdk do logout fail");
                    break;
                case 142:
                    print("sdk do game exit");
                    // The SDK exit is requested first, and then exit() finishes the activity and
                    // ends the process.
                    _Qdexit();
                    exit();
                    break;
                case 143:
                    print("sdk do game exit cancel");
                    break;
                case 144:
                    print("sdk do game exit confirm");
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When PlatformInterfaceDelegation.exit_flag is set, the script's
                            // exit_game function handles confirmation. Otherwise a native dialog
                            // is shown on the UI thread.
                            if (PlatformInterfaceDelegation.exit_flag) {
                                PlatformInterfaceManager.Instance().CallScriptFunc("exit_game", "");
                            } else {
                                // 游戏自身的退出确认框
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setMessage("是否确认退出游戏");
                                builder.setTitle("提示");
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Log.e("x3dgame", "GameMain -- > QuitGame");
                                        // On confirm, Unity's GameMain object receives QuitGame.
                                        // The SDK exit is then requested and the process ends.
                                        // Cancel only closes the dialog.
                                        UnityPlayer.UnitySendMessage("GameMain", "QuitGame", "quit");
                                        _Qdexit();
                                        System.exit(0);
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    });
                    break;

                case 1200:// 调用第三方服发送数据
                    print("Do_Send_Webus_Data");
                    // 发送webus
                    String webus_num = String.valueOf(params.get("webus_num"));
                    String webus_callback = String.valueOf(params.get("webus_callback"));
                    Log.d(TAG, "CallScriptFunc " + webus_callback + " data " + webus_num);
                    // 调用lua接口
                    PlatformInterfaceManager.Instance().CallScriptFunc(webus_callback, webus_num);
                    break;
                case 4000:
                {
                    // Only pay messages of type "1" or "2" reach the script, through Eject_PayMsg
                    // or PayLimit_ToReal. Other types and a missing pay_msg are ignored.
                    if (params != null) {
                        if (params.containsKey("pay_msg")) {
                            String type = params.getString("type");
                            String msg = params.getString("pay_msg");
                            if (type != null && type.equals("1")) {
                                // 调用lua接口
                                PlatformInterfaceManager.Instance().CallScriptFunc("Eject_PayMsg", msg);
                            } else if (type != null && type.equals("2")) {
                                PlatformInterfaceManager.Instance().CallScriptFunc("PayLimit_ToReal", msg);
                            }
                        }
                    }
                }
                break;
                case 5001:
                {
                    // Each of the two keys is forwarded on its own if present: user_type to Anti
                    // and gift_qualification to Anti_gift. Both, one or neither may be sent.
                    if (params == null) {
                        break;
                    }
                    Log.e("SELECTS", "game call Do_Retuen_Anti_Sign:" + params.toString());
                    if (params.containsKey("user_type")) {
                        String msg = params.getString("user_type");
                        // 调用lua接口
                        PlatformInterfaceManager.Instance().CallScriptFunc("Anti", msg);
                    }
                    if (params.containsKey("gift_qualification")) {
                        String msg = params.getString("gift_qualification");
                        // 调用lua接口
                        PlatformInterfaceManager.Instance().CallScriptFunc("Anti_gift", msg);
                    }
                }
                break;
                case 2001:
                    //是否可以选服
                    if (params == null) {
                        Log.e("SELECTS", "game call Do_Can_Select_Server is null");
                        // Returning here leaves commonCallFunc, which has the same effect as a
                        // break, since nothing follows the switch.
                        return;
                    }
                    Log.e("SELECTS", "game call Do_Can_Select_Server:" + params.toString());
                    String msg = params.getString("canselect");
                    // 调用lua接口selectS_call
                    PlatformInterfaceManager.Instance().CallScriptFunc("selectS_call", msg);
                    break;
                case 6000:
                    try {
                        String detail = "";
                        // The string is built as "(ip:..)(tag:..)(step:..)(log:..)". With null
                        // params, the script's LogBySDK still gets called, with an empty string.
                        if (params != null)
                            detail = "(ip:" + (String) params.get("ip") + ")" + "(tag:" + (String) params.get("tag") + ")" +
                                    "(step:" + (String) params.get("step") + ")" + "(log:" + (String) params.get("log") + ")";
                        PlatformInterfaceManager.Instance().CallScriptFunc("LogBySDK", detail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //检查通知权限
    @Override
    public String _QdCheckNotification(){
        Log.e(TAG, "lua call CheckNotification");

        // Reports the notification permission as the string "true" or "false". Below KitKat, it
        // always reports "true".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps= (AppOpsManager)mContext.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = mContext.getApplicationInfo();
            String pkg = mContext.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                // Above Android N (API 25 and up), this asks the notification service through
                // reflection whether the package may post notifications.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    try{
                        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        // getService and areNotificationsEnabledForPackage are reached through
                        // reflection. The method is invoked once for the debug log and once more
                        // for the result.
                        Method getServiceMethod = notificationManager.getClass().getDeclaredMethod("getService");
                        getServiceMethod.setAccessible(true);
                        Object service = getServiceMethod.invoke(notificationManager);
                        Method method = service.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
                        method.setAccessible(true);
                        ObvifenLoggerHelper.debug(TAG, "(Boolean) method.invoke(sService, pkg, uid)" + (Boolean)method.invoke(service, pkg, uid)) ;
                        if ((Boolean)method.invoke(service, pkg, uid)==true) {
                            return "true";
                        } else {
                            return "false";
                        }
                    }catch (Exception e){
                        // On this branch, any reflection failure is treated as permission granted.
                        ObvifenLoggerHelper.debug(TAG, "Build.VERSION.SDK_INT >= 24 Exception e " + e.toString()) ;
                        return "true";
                    }

                }else {
                    // From KitKat up to N, the check uses AppOpsManager.checkOpNoThrow with the op
                    // number read from the OP_POST_NOTIFICATION field. Only MODE_ALLOWED counts as
                    // enabled.
                    Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                    int value = (Integer) opPostNotificationValue.get(Integer.class);
                    ObvifenLoggerHelper.debug(TAG, "value = " + value) ;
                    ObvifenLoggerHelper.debug(TAG, "checkOpNoThrowMethod.invoke(mAppOps, value,uid,pkg) = " + checkOpNoThrowMethod.invoke(mAppOps, value,uid,pkg) + ", AppOpsManager.MODE_ALLOWED = " + AppOpsManager.MODE_ALLOWED) ;
                    if((Integer)checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED) {
                        return "true";
                    }else{
                        return "false";
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the AppOps reflection branch throws, so a failure there reports
            // "false". That is the opposite of the newer branch.
            return "false";
        } else {
            return "true";
        }
    }

    @Override
    public void _QdOpenNotification(){
        Log.e(TAG, "lua call OpenNotification");
        // Sends action 4101 with no data to open the notification settings flow.
        CommonSdkFactory.getSdk(this.mContext, callback).doCallFunc(4101, null,null, null);
    }

    // 打开指定url的引导页
    @Override
    public void _QdOpenGuideWebview(String guideStr){
        Log.e(TAG, "lua call OpenGuideWebview url="+guideStr);
        Map<String ,Object> params = new HashMap<String , Object>();
        params.put("url", guideStr);
        // The URL goes to the SDK under the key "url", as action 4100.
        CommonSdkFactory.getSdk(this.mContext, callback).doCallFunc(4100, null,params, null);
    }

    @Override
    public String _QdIsCheckPushNew(){
        Log.e(TAG, "lua call IsCheckPushNew");
        // A synchronous query. Return-function 1 with an empty argument gives the string that is
        // returned directly to the script.
        String result = CommonSdkFactory.getSdkReturn(this.mContext, callback).doReturnFunc(1, null,"");
        Log.e(TAG, "lua call IsCheckPushNew result="+result);
        return result;
    }

    @Override
    public void _QdplayAnimation() {
    }

    @Override
    public void _QdshowDialog(String pTitle, String pMessage) {

    }

    /**
     * ELANG活动 - 赞助礼包
     */
    private void sponsorshipGiftForElang() {
        try {
            // Any exception from the reflective call is printed and swallowed, so the statistic
            // path goes on.
            reflectComSDKAbstract("sponsorshipGiftForElang");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ELANG活动 - 转盘礼包
     */
    private void turntableGiftForElang() {
        try {
            reflectComSDKAbstract("turntableGiftForElang");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers two script-callable functions by name. Each one returns "" at once and delivers
     * its real answer by calling the script function named in its callback argument.
     */
    public void registerJavaInterface() {
        Log.d(TAG, "registerJavaInterface");
        PlatformInterfaceManager.Instance().RegistPlatformFunc("isShowSponsorshipGiftForElang",
                new PlatformInterface() {
                    @Override
                    public String PlatformFunc(String data, String callback) {
                        Log.d(TAG, "registerJavaInterface isShowSponsorshipGiftForElang, data = "
                                + data + ", callback =  " + callback);
                        Object showSponsorshipGiftForElang = reflectComSDKAbstract("isShowSponsorshipGiftForElang");
                        // String.valueOf turns a null reflection result into "null". The script
                        // therefore receives "true", "false", "null" or another text form of the
                        // result.
                        String result = String.valueOf(showSponsorshipGiftForElang);
                        PlatformInterfaceManager.Instance().CallScriptFunc(callback, result);
                        return "";
                    }
                });
        PlatformInterfaceManager.Instance().RegistPlatformFunc("isShowTurntableGiftForElang",
                new PlatformInterface() {
                    @Override
                    public String PlatformFunc(String data, String callback) {
                        Log.d(TAG, "registerJavaInterface isShowTurntableGiftForElang, data = "
                                + data + ", callback =  " + callback);
                        Object showTurntableGiftForElang = reflectComSDKAbstract("isShowTurntableGiftForElang");
                        String result = String.valueOf(showTurntableGiftForElang);
                        PlatformInterfaceManager.Instance().CallScriptFunc(callback, result);
                        return "";
                    }
                });
    }

    /**
     * Calls a public method on a new instance of com.obvifen.platinfo.api.ComSDKPlatform, found by
     * name through reflection. Any failure, including a missing class or method, prints the stack
     * trace and returns null.
     */
    public static Object reflectComSDKAbstract(String methodName, Object... args) {
        try {
            Class<?> comSDKAbstractClass = Class.forName("com.obvifen.platinfo.api.ComSDKPlatform");
            Method[] methods = comSDKAbstractClass.getMethods();
            // The array size comes from the number of arguments passed in. For the zero-argument
            // calls here, getMethod looks for a no-parameter method.
            Class[] ParameterTypes = new Class[args.length];
            int p = 0;
            // Stops at the first public method whose name matches and copies its parameter classes
            // into ParameterTypes.
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(methodName)) {
                    Class<?>[] params = methods[i].getParameterTypes();
                    for (; p < params.length; p++) {
                        ParameterTypes[p] = Class.forName(params[p].getName());
                    }
                    break;
                }
            }
            Method method = comSDKAbstractClass.getMethod(methodName, ParameterTypes);
            // newInstance needs an accessible no-argument constructor. A fresh object is made on
            // every call, so no state on ComSDKPlatform carries over between calls.
            return method.invoke(comSDKAbstractClass.newInstance(), args);
	    } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }

    @Override
    public String _QdgetError(String msg) {
        // Always null. The message is not used.
        return null;
    }
}
