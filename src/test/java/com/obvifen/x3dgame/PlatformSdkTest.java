/*
 * Drives PlatformSdk, the bridge MainActivity builds, against the channel SDK classes under
 * Robolectric and checks what reaches the SDK and the script. Each test starts from a new
 * MainActivity after clearing the SDK account and the exit flag, then reads outcomes from log
 * tags. "QCentroSDK" lines record SDK calls, "UnityPlayer" lines record script calls as
 * GameMain.func(data), and "GamePlatform" and "ComSDKPlatform" lines record other events. SDK
 * answers are simulated by calling sdk.callback.commonCallFunc directly with an action code, a
 * status and a Bundle.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvifen.commonsdk.QCentroSDK;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.commonsdk.QdPluginsManager;
import com.obvifen.platinfo.api.ComSDKPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The game bridge's jobs, each run from the launcher activity's PlatformSdk. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSdkTest {
    /**
     * Kept so a test can drive the activity on through its life cycle after setup.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Cast to PlatformSdk because the callback field that the SDK answers through is on the
     * concrete class.
     */
    private PlatformSdk sdk;

    @Before
    public void start() {
        // The account and the exit flag are static and would carry over between tests, so both are
        // reset first.
        QCentroSDK.getInstance().setAccount(null);
        PlatformInterfaceDelegation.exit_flag = false;
        // setup() runs create, start and resume, so the bridge exists and has already seen
        // _QdonStart and _QdonResume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        sdk = (PlatformSdk) MainActivity.platformSdk;
    }

    /**
     * Returns the messages for one tag in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    private static List<String> script() {
        return logs("UnityPlayer");
    }

    private static List<String> sdkLog() {
        return logs("QCentroSDK");
    }

    /**
     * Keeps only the role-data uploads, in order, so tests can count them.
     */
    private static List<String> uploads() {
        List<String> uploads = new ArrayList<String>();
        for (String msg : sdkLog()) {
            if (msg.startsWith("uploadUserData")) {
                uploads.add(msg);
            }
        }
        return uploads;
    }

    @Test
    public void startInitsTheSdkAndRegistersTheScriptFunctions() {
        // Initialization logs "qd init call.", passes the app id and key to initSDK, reports
        // success under GamePlatform and then makes SDK call 4004 with no params.
        assertTrue(logs(PlatformSdk.class.getName()).contains("qd init call."));
        assertTrue(sdkLog().contains("initSDK appId=1000001 appKey=5f40334dbf012dce"));
        assertTrue(logs("GamePlatform").contains("sdk do init success"));
        assertTrue(sdkLog().contains("doCallFunc 4004 null"));
        // Both gift functions are already registered and return "" at once; their real answer goes
        // to the callback name, as gameCallsPlatformFunctionsByName checks.
        assertEquals("", PlatformInterfaceManager.Instance().CallPlatformFunc("isShowSponsorshipGiftForElang", "", "cb1"));
        assertEquals("", PlatformInterfaceManager.Instance().CallPlatformFunc("isShowTurntableGiftForElang", "", "cb2"));
    }

    @Test
    public void lifeCycleReachesTheSdk() {
        Activity activity = controller.get();
        // Drives pause, stop, restart, start and resume, then a new intent, each forwarded to the
        // SDK by MainActivity.
        controller.pause().stop().restart().start().resume().newIntent(new Intent("again"));
        Intent request = new Intent("pick");
        // Request code 7 comes back with RESULT_OK, so the SDK log shows "onActivityResult 7 -1".
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        controller.pause().stop().destroy();
        List<String> log = sdkLog();
        // Checks with contains rather than order, since several of these calls happen more than
        // once.
        for (String call : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent Intent { act=again }", "onActivityResult 7 -1", "onDestroy"}) {
            assertTrue(call, log.contains(call));
        }
    }

    @Test
    public void loginHandsTheSortedSignedAccountToTheScript() {
        // With the webus plugin on, the script first gets customer_is_open(1).
        QdPluginsManager.getInstance().setWebusPlugin(true);
        Bundle account = new Bundle();
        account.putString("uid", "7");
        account.putString("token", "ab");
        QCentroSDK.getInstance().setAccount(account);
        sdk._QdopenLogin();
        assertEquals("GameMain.customer_is_open(1)", script().get(0));
        // The params come out sorted by key, token before uid, with a sign entry added last.
        assertEquals("GameMain.login_result({\"state\":1,\"params\":{\"token\":\"ab\",\"uid\":\"7\","
                + "\"sign\":\"20e8a6dc4a14e987cca668822d90e3c8\"}})", script().get(1));

        // Only status 10 is signed.
        sdk.callback.commonCallFunc(115, 0, "", account);
        // Here the params hold only token and uid, and the state is still 1.
        assertEquals("GameMain.login_result({\"state\":1,\"params\":{\"token\":\"ab\",\"uid\":\"7\"}})", script().get(2));

        QdPluginsManager.getInstance().setWebusPlugin(false);
        QCentroSDK.getInstance().setAccount(null);
        sdk._QdopenLogin();
        sdk._Qdlogin("u", "p", "", null);
        assertEquals("GameMain.customer_is_open(0)", script().get(3));
        // With the plugin off and no account, neither call reaches login_result; the script gets
        // only customer_is_open(0).
        assertEquals(4, script().size());
        // Each of the two login attempts logs one failure under GamePlatform.
        assertEquals(2, logs("GamePlatform").stream().filter("sdk do login fail"::equals).count());
    }

    @Test
    public void enterServerIsUploadedOncePerLoginWithTheStoredRoleTime() {
        // The stored role-create time later appears in the ENTER_SERVER upload as roleCTime.
        sdk._QdSendStatistic("Role_Create_Time_Action", "1700000000");
        sdk._QdsetUserInfo(1, 3, 9, "p9", "name9", "S3", "role9", 12, "");
        // The second call, at level 13, uploads nothing, so the one upload keeps level 12.
        sdk._QdsetUserInfo(1, 3, 9, "p9", "name9", "S3", "role9", 13, "");
        assertEquals(List.of("uploadUserData ENTER_SERVER roleId=9 roleName=role9 serverId=3 roleCTime=1700000000 roleLevel=12"),
                uploads());
    }

    @Test
    public void logoutClearsTheSessionAndTellsTheScript() {
        sdk._QdSendStatistic("Role_Create_Time_Action", "1700000000");
        sdk._QdsetUserInfo(1, 3, 9, "p9", "name9", "S3", "role9", 12, "");
        sdk._Qdlogout("name9");
        // The SDK answers with action 120, and the script gets logout_callback with empty data,
        // which prints as ().
        assertTrue(sdkLog().contains("answer 120 logout success"));
        assertEquals(List.of("GameMain.logout_callback()"), script());

        sdk._QdSendStatistic("Role_Create_Time_Action", "1700000001");
        sdk._QdsetUserInfo(1, 3, 9, "p9", "name9", "S3", "role9", 12, "");
        // After logout a new login session uploads ENTER_SERVER again, now with the newer role
        // time.
        assertEquals(2, uploads().size());
        assertTrue(uploads().get(1).contains("roleCTime=1700000001"));

        // After a logout the map is gone; ENTER_SERVER still goes up, with no role time.
        sdk._Qdlogout("name9");
        sdk._QdsetUserInfo(1, 3, 9, "p9", "name9", "S3", "role9", 12, "");
        assertEquals(3, uploads().size());
        // The third upload carries roleCTime=null.
        assertTrue(uploads().get(2).contains("roleCTime=null"));
    }

    @Test
    public void payHandsTheOrderToTheSdkWhichAnswersUnpaid() {
        // Arguments in order: chargeId 42, amount 60, price 6, pid 1, sid 3, rid 9, then the user,
        // server, moneyName 元宝, exchange 10 and role name.
        sdk._QdopenPay(42, 60, 6, 1, 3, 9, "p9", "name9", "S3", "元宝", 10f, "role9", "x", "", "", "");
        // desc joins amount and moneyName, 60 and 元宝 giving 60元宝; order is the chargeId.
        assertTrue(sdkLog().contains("openpay order=42 desc=60元宝 price=6 amount=60 roleId=9 serverId=3"));
        // QCentroSDK answers the order with action 131, logged as unpaid.
        assertTrue(sdkLog().contains("answer 131 unpaid"));
    }

    @Test
    public void statisticsReachTheirCases() {
        // A complete role has all eight keys; unknownStatisticsAndIncompleteRolesSendNothing shows
        // that one with only role_id and role_level sends nothing.
        String role = "{\"server_name\":\"S3\",\"role_name\":\"r\",\"platform_id\":\"p\",\"server_id\":\"3\","
                + "\"role_create_time\":\"170\",\"role_id\":\"9\",\"plat_user_name\":\"n\",\"role_level\":\"1\"}";
        sdk._QdSendStatistic("Level_Change_Action", role);
        // The first level change for the role uploads CREATE_ROLE at level 1, and the next uploads
        // ROLE_LEVEL_UP at level 2.
        sdk._QdSendStatistic("Level_Change_Action", role.replace("\"role_level\":\"1\"", "\"role_level\":\"2\""));
        sdk._QdSendStatistic("Anti_Addiction_Action", "");
        sdk._QdSendStatistic("Sdk_Func_4003_Action", "");
        sdk._QdSendStatistic("Sdk_Func_4001_Action", "");
        // The notice JSON's field goes to the SDK as params {notice=n1} with call 1100.
        sdk._QdSendStatistic("Notice_Statement_Action", "{\"notice\":\"n1\"}");
        sdk._QdSendStatistic("SponsorshipGiftForElang", "");
        sdk._QdSendStatistic("TurntableGiftForElang", "");
        assertEquals(List.of("uploadUserData CREATE_ROLE roleId=9 roleName=r serverId=3 roleCTime=170 roleLevel=1",
                "uploadUserData ROLE_LEVEL_UP roleId=9 roleName=r serverId=3 roleCTime=170 roleLevel=2"), uploads());
        List<String> log = sdkLog();
        for (String call : new String[]{"doCallFunc 4002 null", "doCallFunc 4003 null", "doCallFunc 4001 null",
                "doCallFunc 1100 {notice=n1}"}) {
            assertTrue(call, log.contains(call));
        }
        // The two gift statistics go to ComSDKPlatform rather than to the SDK.
        assertEquals(List.of("sponsorshipGiftForElang", "turntableGiftForElang"), logs("ComSDKPlatform"));
    }

    @Test
    public void unknownStatisticsAndIncompleteRolesSendNothing() {
        // Clearing the log drops everything setup wrote, so any SDK line would have to come from
        // the two calls below.
        ShadowLog.clear();
        sdk._QdSendStatistic("No_Such_Action", "{}");
        sdk._QdSendStatistic("Level_Change_Action", "{\"role_id\":\"9\",\"role_level\":\"1\"}");
        assertTrue(sdkLog().isEmpty());
    }

    @Test
    public void gameCallsPlatformFunctionsByName() {
        // These flags set what the two registered gift functions report.
        ComSDKPlatform.setShowSponsorshipGift(true);
        ComSDKPlatform.setShowTurntableGift(false);
        PlatformInterfaceManager.Instance().CallPlatformFunc("isShowSponsorshipGiftForElang", "", "onSponsor");
        PlatformInterfaceManager.Instance().CallPlatformFunc("isShowTurntableGiftForElang", "", "onTurntable");
        // Each answer goes to the script function named by the callback argument.
        assertEquals(List.of("GameMain.onSponsor(true)", "GameMain.onTurntable(false)"), script());
        assertNull(PlatformInterfaceManager.Instance().CallPlatformFunc("noSuchFunc", "", "cb"));
    }

    @Test
    public void sdkEventsCallTheScript() {
        Bundle b = new Bundle();
        b.putString("webus_num", "3");
        b.putString("webus_callback", "webus_cb");
        // Action 1200 calls the script function named by webus_callback with webus_num as data.
        sdk.callback.commonCallFunc(1200, 0, "", b);
        for (String type : new String[]{"1", "2", "3"}) {
            Bundle pay = new Bundle();
            pay.putString("type", type);
            pay.putString("pay_msg", "m" + type);
            // Type 1 goes to Eject_PayMsg and type 2 to PayLimit_ToReal; type 3 reaches no script
            // function, since m3 is absent from the expected list.
            sdk.callback.commonCallFunc(4000, 0, "", pay);
        }
        b = new Bundle();
        b.putString("user_type", "adult");
        b.putString("gift_qualification", "yes");
        // Action 5001 makes two script calls, Anti with user_type and then Anti_gift with
        // gift_qualification.
        sdk.callback.commonCallFunc(5001, 0, "", b);
        b = new Bundle();
        b.putString("canselect", "1");
        sdk.callback.commonCallFunc(2001, 0, "", b);
        b = new Bundle();
        b.putString("ip", "10.0.0.1");
        b.putString("tag", "t");
        b.putString("step", "2");
        b.putString("log", "l");
        // Action 6000 wraps each field as (key:value) in the order ip, tag, step, log for
        // LogBySDK.
        sdk.callback.commonCallFunc(6000, 0, "", b);
        assertEquals(List.of("GameMain.webus_cb(3)", "GameMain.Eject_PayMsg(m1)", "GameMain.PayLimit_ToReal(m2)",
                "GameMain.Anti(adult)", "GameMain.Anti_gift(yes)", "GameMain.selectS_call(1)",
                "GameMain.LogBySDK((ip:10.0.0.1)(tag:t)(step:2)(log:l))"), script());
    }

    @Test
    public void exitGoesToTheScriptOrToTheGamesConfirmDialog() {
        sdk.callback.commonCallFunc(143, 0, "", null);
        // Action 143 on its own shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        sdk._QddoSdkQuit(null);
        assertTrue(script().isEmpty());
        // With exit_flag false, quitting calls no script function and shows the game's own confirm
        // dialog.
        assertEquals("是否确认退出游戏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        PlatformInterfaceDelegation.exit_flag = true;
        sdk._QddoSdkQuit(null);
        // With exit_flag set, quitting hands the exit to the script's exit_game.
        assertEquals(List.of("GameMain.exit_game()"), script());

        sdk._Qdexit();
        assertTrue(sdkLog().contains("exitGame"));
    }

    @Test
    public void idsAndSdkCallsReachTheSdk() {
        // Surrounding spaces in the channel id must be trimmed by the bridge.
        QdPlatInfo.getInstance().setDitchId(" ch01 ");
        // Sets the SDK's answer for return function 1, which _QdIsCheckPushNew passes on.
        QCentroSDK.getInstance().setReturn(1, "push-on");
        assertEquals("ch01", sdk._QdgetChannelId());
        assertEquals("1000001", sdk._QdgetPlatformAppId());
        assertTrue(List.of("true", "false").contains(sdk._QdCheckNotification()));
        assertEquals("push-on", sdk._QdIsCheckPushNew());
        assertEquals(0, sdk._QdgetLoginState("u1"));
        sdk._QdOpenNotification();
        sdk._QdOpenGuideWebview("https://guide");
        sdk._QdopenUserPanel();
        // Together these four calls account for the last four SDK entries checked below.
        sdk._QdQQVPlus();
        List<String> log = sdkLog();
        for (String call : new String[]{"doReturnFunc 1 -> push-on", "doCallFunc 12 {username=u1}", "doCallFunc 4101 null",
                "doCallFunc 4100 {url=https://guide}", "doCallFunc 9 null", "doCallFunc 170 null"}) {
            assertTrue(call, log.contains(call));
        }
    }
}
