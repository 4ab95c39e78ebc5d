/*
 * Stand-in for the channel's sign-in, billing and service SDK (com.obvifen.commonsdk), which no
 * registry serves. It is not the SDK: it logs what it gets and answers through the kept callback
 * with the action codes that the game's bridge handles. It signs in only the account that the run
 * sets, and billing always answers unpaid.
 */
package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class QCentroSDK {
    private static final String TAG = "QCentroSDK";
    private static final QCentroSDK sInstance = new QCentroSDK();

    private ICommonCallback mCallback;
    private Bundle mAccount;
    private final Map<Integer, String> mReturns = new HashMap<Integer, String>();

    public static QCentroSDK getInstance() {
        return sInstance;
    }

    void setCallback(ICommonCallback callback) {
        mCallback = callback;
    }

    /** The signed-in account's string values, or null for none. */
    public void setAccount(Bundle account) {
        mAccount = account;
    }

    /** What doReturnFunc answers for action. */
    public void setReturn(int action, String value) {
        mReturns.put(action, value);
    }

    private void answer(int action, int status, String des, Bundle params) {
        Log.i(TAG, "answer " + action + " " + des);
        mCallback.commonCallFunc(action, status, des, params);
    }

    public void initSDK(Activity activity, String appId, String appKey, ICommonCallback callback) {
        mCallback = callback;
        Log.i(TAG, "initSDK appId=" + appId + " appKey=" + appKey);
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            answer(101, 0, "init fail: no app id or key", null);
        } else {
            answer(100, 0, "init success", null);
        }
    }

    public void loginSDK() {
        Log.i(TAG, "loginSDK");
        if (mAccount == null) {
            answer(111, 0, "login fail: no account", null);
        } else {
            answer(110, 10, "login success", new Bundle(mAccount));
        }
    }

    public void logoutSDK() {
        Log.i(TAG, "logoutSDK");
        answer(120, 0, "logout success", null);
    }

    /** The channel has no exit screen of its own: it hands the exit to the game. */
    public void exitSDK() {
        Log.i(TAG, "exitSDK");
        answer(144, 0, "exit confirm", null);
    }

    public void exitGame() {
        Log.i(TAG, "exitGame");
    }

    /** Billing makes no payment here. */
    public void openpay(PayData payData) {
        Log.i(TAG, "openpay order=" + payData.order + " desc=" + payData.desc + " price=" + payData.price
                + " amount=" + payData.amount + " roleId=" + payData.roleId + " serverId=" + payData.serverId);
        answer(131, 0, "unpaid", null);
    }

    public void uploadUserData(UserData userData) {
        Log.i(TAG, "uploadUserData " + userData.type + " roleId=" + userData.roleId + " roleName=" + userData.roleName
                + " serverId=" + userData.serverId + " roleCTime=" + userData.roleCTime + " roleLevel=" + userData.roleLevel);
    }

    public void doCallFunc(int action, String strParam, Map<String, Object> params, Object objParam) {
        Log.i(TAG, "doCallFunc " + action + " " + params);
    }

    public String doReturnFunc(int action, Map<String, Object> params, String data) {
        String result = mReturns.get(action);
        Log.i(TAG, "doReturnFunc " + action + " -> " + result);
        return result;
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
