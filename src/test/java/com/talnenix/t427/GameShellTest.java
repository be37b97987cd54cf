/*
 * Starts ZuoYaoJi under Robolectric and checks how the game shell connects the channel SDK, the
 * launcher client and Lua. Lua code handed to AndroidUtils.excuteLuaCode is collected in
 * ShadowLuaVM.chunks, so tests compare the exact strings sent. CommonSDK_Utils keeps its flags and
 * the chosen server and role in static fields, as does the shadow, so startGame clears them before
 * each new activity is built. Work that the SDK posts to its main-thread Handler runs only when
 * idle() drains the main looper, which is why most steps are followed by idle().
 */
package com.talnenix.t427;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvelix.network.RequestResult;
import com.alvelix.slauncher.android.AlveLixLauncherClient;
import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.slauncher.android.social.AlveLixService;
import com.alvelix.slauncher.android.ui.CoinsView;
import com.alvelix.slauncher.android.ui.GooglePayView;
import com.alvelix.slauncher.android.ui.QuickPurchaseView;
import com.alvelix.slauncher.android.ui.SLoginActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.cocos2dx.lua.ShadowLuaVM;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

    /**
     * Compared by exact string equality in payOpensQuickPurchaseAndCancelsLoadingWhenUnpaid, so
     * any change in spacing makes that test fail.
     */
    private static final String CANCEL_LOADING = "local uiqueue=require'uiqueue';uiqueue.setresponsetoui({type=116,cancel = true});";

    private ActivityController<ZuoYaoJi> controller;
    private ZuoYaoJi game;

    @Before
    public void startGame() {
        // Static state outlives each test in Robolectric's sandbox.
        ShadowLuaVM.chunks.clear();
        CommonSDK_Utils.isInited = false;
        CommonSDK_Utils.isintoLogin = false;
        CommonSDK_Utils.submited = false;
        CommonSDK_Utils.isIntoPay = false;
        CommonSDK_Utils.isLogout = false;
        CommonSDK_Utils.serverID = 0;
        CommonSDK_Utils.roleID = "0";
        // setup() runs create and resume, so the SDK is already started when each test begins.
        controller = Robolectric.buildActivity(ZuoYaoJi.class).setup();
        game = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    /**
     * Read again on every call, because a retry after a connection failure replaces the button.
     */
    private static View floatButton() {
        return AlveLixLauncherClient.mSgameButton;
    }

    /**
     * Login() posts its work, so the looper must be idled before the start request appears.
     * Returns null if nothing was started.
     */
    private IntentForResult loginScreen() {
        CommonSDK_Utils.Login();
        idle();
        return shadowOf(game).getNextStartedActivityForResult();
    }

    @Test
    public void startShowsLuaViewAndStartsSdk() {
        // The Lua view is the first child of the content frame.
        assertTrue(content().getChildAt(0) instanceof LuaGLSurfaceView);
        assertSame(game, AndroidUtils.gActivity);
        assertSame(game, ZuoYaoJi.getContext());
        assertTrue(CommonSDK_Utils.getIsinit());
        assertEquals(62, CommonSDK_Utils.vgameClient.gameId);
        // The floating button sits in the content view and starts out hidden.
        assertSame(content(), floatButton().getParent());
        assertEquals(View.GONE, floatButton().getVisibility());
        // Start-up sets the logout, add-coin, quick purchase and purchase callbacks in static
        // fields.
        assertTrue(AlveLixService.logoutGame != null && CoinsView.mAddCoin != null
                && QuickPurchaseView.mQuickPurchase != null && GooglePayView.mPurchase != null);
    }

    @Test
    public void channelLoginOpensLoginScreenOnMainThread() {
        CommonSDK_Utils.floatBtnShowH(View.VISIBLE);
        idle();
        assertEquals(View.VISIBLE, floatButton().getVisibility());

        // Before Login() has run, BtnChannelLogin starts nothing.
        CommonSDK_Utils.BtnChannelLogin();
        idle();
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        IntentForResult login = loginScreen();
        assertEquals(SLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(3, login.requestCode);
        // Opening the login screen hides the floating button.
        assertEquals(View.GONE, floatButton().getVisibility());

        // Once a login has been started, BtnChannelLogin opens the login screen again with request
        // code 3.
        CommonSDK_Utils.BtnChannelLogin();
        idle();
        assertEquals(3, shadowOf(game).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void loginResultReachesLuaEscaped() {
        IntentForResult login = loginScreen();
        // A userId stored as null still counts as present. The name holds a quote, a backslash, a
        // newline and a carriage return.
        Intent data = new Intent().putExtra("userId", (String) null).putExtra("userName", "a\"b\\c\nd\re");
        shadowOf(game).receiveResult(login.intent, 1, data);
        // Each argument reaches Lua as a double-quoted string. The null id becomes "null", and
        // a"b\c, newline, d, CR, e becomes a\"b\\c\nd\re. Android's release and the channel name
        // vega follow.
        assertEquals(Collections.singletonList("local uc=require'AndroidSDK_common';uc:LoginCB(\"1\",\"null\",\"a\\\"b\\\\c\\nd\\re\",\""
                + Build.VERSION.RELEASE + "\",\"vega\");"), ShadowLuaVM.chunks);

        // A login passed on from the SDK's account screens carries no extras.
        ShadowLuaVM.chunks.clear();
        // Registering here creates a current user for the result below, which has no extras.
        Connection.RegisterOpenIdUser(null, "mobile-user", Connection.ACCOUNT_MOBILE, "", "", new Connection.IRequestHandler() {
            public void onError(com.alvelix.slauncher.android.lang.Error error, String json) {
            }

            public void onComplete(RequestResult result) {
            }
        });
        shadowOf(game).receiveResult(login.intent, 1, null);
        // With null data, the uid and name come from Connection's current user.
        assertTrue(ShadowLuaVM.chunks.get(0).contains("uc:LoginCB(\"1\",\"" + Connection.getCurrentUser().uid + "\",\"mobile-user\""));

        assertFalse(game.isFinishing());
        // Result 2 finishes the game activity.
        shadowOf(game).receiveResult(login.intent, 2, null);
        assertTrue(game.isFinishing());
    }

    @Test
    public void firstRoleReportAfterLoginReachesClient() {
        loginScreen();
        CommonSDK_Utils.UserInformation("42", "hero", "10", 5, "S5");
        idle();
        // The first role report after a login sets server 5 and role 42 on the client and shows
        // the floating button.
        assertEquals(5, CommonSDK_Utils.vgameClient.serverId);
        assertEquals(42, CommonSDK_Utils.vgameClient.roleId);
        assertEquals(View.VISIBLE, floatButton().getVisibility());

        // A later report updates only CommonSDK_Utils' own serverID and roleID; the client keeps 5
        // and 42.
        CommonSDK_Utils.UserInformation("43", "hero", "10", 6, "S6");
        assertEquals(5, CommonSDK_Utils.vgameClient.serverId);
        assertEquals(42, CommonSDK_Utils.vgameClient.roleId);
        assertEquals(6, CommonSDK_Utils.serverID);
        assertEquals("43", CommonSDK_Utils.roleID);
    }

    @Test
    public void payOpensQuickPurchaseAndCancelsLoadingWhenUnpaid() {
        CommonSDK_Utils.serverID = 8;
        CommonSDK_Utils.roleID = "9";
        // Pay copies the static serverID and roleID to the client and opens the quick purchase
        // screen with request code 106.
        CommonSDK_Utils.Pay("order-1", 9.99f, "Gems", "gem10");
        assertEquals(8, CommonSDK_Utils.vgameClient.serverId);
        assertEquals(9, CommonSDK_Utils.vgameClient.roleId);
        IntentForResult pay = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(106, pay.requestCode);
        QuickPurchaseView screen = Robolectric.buildActivity(QuickPurchaseView.class, pay.intent).setup().get();
        TextView item = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // 9.99f shows as 9: the amount reaches the screen as a whole number with its fraction
        // dropped.
        assertEquals("Gems (gem10): 9", item.getText().toString());

        // Coming back with no successful purchase makes the resume send CANCEL_LOADING to Lua.
        controller.pause().resume();
        assertEquals(Collections.singletonList(CANCEL_LOADING), ShadowLuaVM.chunks);

        ShadowLuaVM.chunks.clear();
        CommonSDK_Utils.Pay("order-2", 1f, "Gems", "gem10");
        // A success callback before resuming means nothing is sent.
        GooglePayView.mPurchase.onSuccess();
        controller.pause().resume();
        assertTrue(ShadowLuaVM.chunks.isEmpty());
    }

    @Test
    public void sdkLogoutTellsLuaOnNextResume() {
        CommonSDK_Utils.floatBtnShowH(View.VISIBLE);
        // The SDK's logout callback alone sends nothing to Lua yet.
        AlveLixService.logoutGame.onBeginLogout();
        idle();
        assertTrue(ShadowLuaVM.chunks.isEmpty());

        // The next resume sends the Logout chunk and hides the floating button.
        controller.pause().resume();
        idle();
        assertEquals(Collections.singletonList("local uc=require'SDKfunction';uc:Logout();"), ShadowLuaVM.chunks);
        assertEquals(View.GONE, floatButton().getVisibility());
    }

    @Test
    public void connectionFailedDialogRetriesOrExits() {
        View firstButton = floatButton();
        CommonSDK_Utils.InterNetFaile();
        // Retry rebuilds the floating button and adds it to the content view again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(firstButton, floatButton());
        assertSame(content(), floatButton().getParent());

        CommonSDK_Utils.InterNetFaile();
        // Exit finishes the activity and kills the process.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void androidUtilsChannelNetworkRestartAndPush() {
        assertEquals("vega", AndroidUtils.ChannelName());
        assertEquals(2060, AndroidUtils.ChannelID());

        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_BLUETOOTH};
        // Wi-Fi maps to 2, mobile to 1, and any other type, such as Bluetooth, to 0.
        int[] states = {2, 1, 0};
        for (int i = 0; i < types.length; i++) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    types[i], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(states[i], AndroidUtils.NetworkSt());
        }
        // Having no active network also gives 0.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, AndroidUtils.NetworkSt());

        // RestartGame starts ZuoYaoJi again and kills this process. The kill record is then
        // cleared, so SystemExit's own kill is checked separately.
        AndroidUtils.RestartGame();
        Intent restart = shadowOf(game).getNextStartedActivity();
        assertEquals(ZuoYaoJi.class.getName(), restart.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
        AndroidUtils.SystemExit();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        AndroidUtils.MiPush_setAlias("player-7");
        AndroidUtils.MiPush_subscribe("server-5");
        // The alias and topic are checked on MiPushClient's static fields.
        assertEquals("player-7", MiPushClient.alias);
        assertTrue(MiPushClient.topics.contains("server-5"));
    }

    @Test
    public void mobileUtilsDeviceFacts() throws Exception {
        // READ_PHONE_STATE is granted so the device id and SIM serial can be read.
        shadowOf(game.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("device-1");
        shadowOf(telephony).setSimSerialNumber("sim-1");
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        String udid = MobileUtils.getOpenUDID();
        // The expected UDID is a UUID built from hashCodes: ANDROID_ID's hash is the high 64 bits,
        // and the low 64 bits are the device id's hash shifted left 32 bits, ORed with the SIM
        // serial's hash. Widening an int to long sign-extends it, so a negative SIM hash fills the
        // upper 32 bits of the low half.
        assertEquals(new UUID("android-1".hashCode(), ((long) "device-1".hashCode() << 32) | "sim-1".hashCode()).toString(), udid);
        // A second call returns the same id.
        assertEquals(udid, MobileUtils.getOpenUDID());

        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("noSIM", MobileUtils.SimState());
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        assertEquals("GSM", MobileUtils.PhoneType());

        try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // Total memory is the number on the first line of /proc/meminfo, in kB as the file
            // gives it.
            assertEquals(meminfo.readLine().split("\\s+")[1], MobileUtils.getTotalMemory());
        }
        assertEquals(game.getCacheDir().getPath(), MobileUtils.getWritablePath());

        // Lua calls in on its own thread, which has no Looper, and may copy more than once.
        Thread lua = new Thread(() -> {
            MobileUtils.setStringToPasteBoard("first-code");
            MobileUtils.setStringToPasteBoard("gift-code");
        });
        lua.start();
        lua.join();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // Both copies land, and the last one is what the clipboard holds.
        assertEquals("gift-code", clipboard.getText().toString());

        ShadowBuild.setDevice("dev");
        ShadowBuild.setModel("M1");
        // The model string is BOARD, an underscore, then device and model in parentheses:
        // BOARD_dev(M1).
        assertEquals(Build.BOARD + "_dev(M1)", MobileUtils.getDeviceModel());
        assertEquals(Build.VERSION.RELEASE, MobileUtils.getSystemVersion());
        // The API level comes back as a string.
        assertEquals("35", MobileUtils.getDeviceAPIVersion());
    }
}
