/*
 * Drives SLoginActivity under Robolectric the way the game does. A bare host activity asks the
 * launcher client to show the login screen with request code 3, and each test builds the screen
 * from the intent that was started. Logins finish on a background task, so tests poll the status
 * view while idling the main looper before checking the outcome. Accounts are created directly
 * through Connection, and its static state carries over from one test to the next. Outcomes are
 * read from the screen's shadow: code 1 with user extras for a login, and 2 for quit.
 */
package com.alvelix.slauncher.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.alvelix.Config;
import com.alvelix.network.RequestResult;
import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.AlveLixLauncherClient;
import com.alvelix.slauncher.android.lang.Error;
import com.alvelix.slauncher.android.network.Connection;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SLoginActivityTest {

    /**
     * A plain Activity takes the game's place as host and receives the login screen's start
     * request.
     */
    private Activity game;

    @Before
    public void setUp() {
        // Connection's accounts outlive each test: start each from a first login.
        Connection.mIsFirstLogin = true;
        game = Robolectric.setupActivity(Activity.class);
    }

    /** Opens the login screen from the intent that the launcher client sends. */
    private SLoginActivity open() {
        // Request code 3 is the code ZuoYaoJi.onActivityResult answers to. The host's shadow
        // records the intent instead of launching it.
        AlveLixLauncherClient.getInstance(game).ShowLogin(game, 3);
        // getNextStartedActivityForResult removes the entry from the shadow's queue, so each
        // open() picks up the request it just made.
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        // setup() takes the screen through create, start and resume, so anything it does on
        // opening, such as the auto login checked below, has already run.
        return Robolectric.buildActivity(SLoginActivity.class, intent).setup().get();
    }

    /** Waits for the background login task to hand back the screen. */
    private static void awaitLoginTask(SLoginActivity screen) throws InterruptedException {
        // Runs already posted work first, since the task may finish without any waiting.
        shadowOf(Looper.getMainLooper()).idle();
        // Polls at most 100 times at 50 ms each, about 5 seconds, while the status view is
        // visible. On timeout it returns quietly, and the caller's assertions then fail.
        for (int i = 0; i < 100 && screen.findViewById(R.id.login_status).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Creates an account of this type and name before a screen opens. The handler ignores both
     * outcomes, so a failed registration is not reported here.
     */
    private static void store(String type, String userName) {
        Connection.RegisterOpenIdUser(null, userName, type, "", "", new Connection.IRequestHandler() {
            public void onError(Error error, String json) {
            }

            public void onComplete(RequestResult result) {
            }
        });
    }

    private static void setDeviceId(Activity activity, String id) {
        // Writes ANDROID_ID into Robolectric's settings store. The play-now flow shows this id and
        // registers with it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void opensWithLayoutAndDebugTextInDebugOnly() {
        SLoginActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_form).getVisibility());
        TextView debug = screen.findViewById(R.id.text_debug);
        // In a debug build the debug text shows Config.versionCode.
        assertEquals(Config.versionCode, debug.getText().toString());
        assertEquals(View.VISIBLE, debug.getVisibility());

        // isDebugVersion is static, so the finally block restores it; otherwise later tests would
        // run as a non-debug build.
        Config.isDebugVersion = false;
        try {
            assertEquals(View.GONE, open().findViewById(R.id.text_debug).getVisibility());
        } finally {
            Config.isDebugVersion = true;
        }
    }

    @Test
    public void playNowRegistersDeviceAccount() throws Exception {
        // With an empty device id, going on through the dialog's negative button ends in the
        // LoginFailed toast, and the screen stays open.
        setDeviceId(game, "");
        SLoginActivity failed = open();
        failed.findViewById(R.id.btnPlayNow).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitLoginTask(failed);
        assertTrue(ShadowToast.showedToast(failed.getString(R.string.sgame_LoginFailed)));
        assertFalse(failed.isFinishing());

        setDeviceId(game, "device-1");
        SLoginActivity screen = open();
        screen.findViewById(R.id.btnPlayNow).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog names the device id it will register.
        assertTrue(shadowOf(alert).getMessage().toString().contains("device-1"));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitLoginTask(screen);

        ShadowActivity shadow = shadowOf(screen);
        // A successful device login returns 1 with userName device-1, the new user's uid and cash
        // "0", under a device-id account.
        assertEquals(1, shadow.getResultCode());
        assertEquals("device-1", shadow.getResultIntent().getStringExtra("userName"));
        assertEquals(Integer.toString(Connection.getCurrentUser().uid), shadow.getResultIntent().getStringExtra("userId"));
        assertEquals("0", shadow.getResultIntent().getStringExtra("cash"));
        assertEquals(Connection.ACCOUNT_DEVICEID, Connection.getCredentials().userType);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void facebookLoginRegistersFacebookUser() throws Exception {
        SLoginActivity screen = open();
        screen.findViewById(R.id.LoginFacebookButton).performClick();
        IntentForResult cancelled = shadowOf(screen).getNextStartedActivityForResult();
        // No access token has been set yet, so even RESULT_OK leaves the status at none.
        shadowOf(screen).receiveResult(cancelled.intent, Activity.RESULT_OK, null);
        assertEquals(SLoginActivity.LoginStatus.none, screen.loginStatus);

        screen.findViewById(R.id.LoginFacebookButton).performClick();
        IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        // Once a current access token exists, the next Facebook result registers a facebook user;
        // its name comes out as fb-1, as checked below.
        AccessToken.setCurrentAccessToken(new AccessToken("token-1", "fb-1"));
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
        awaitLoginTask(screen);
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.sgame_RegisterFacebookUser)));
        assertEquals("fb-1", Connection.getCurrentUser().username);
        assertEquals("facebook", Connection.getCredentials().userType);
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    @Test
    public void accountScreensOpenAndPassOnTheirLogin() {
        SLoginActivity screen = open();
        screen.findViewById(R.id.LoginButton).performClick();
        IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AlveLixLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        screen.findViewById(R.id.SignMeUpButton).performClick();
        IntentForResult register = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AlveLixRegisterActivity.class.getName(), register.intent.getComponent().getClassName());

        // A cancelled account screen leaves the login screen open.
        shadowOf(screen).receiveResult(register.intent, Activity.RESULT_CANCELED, null);
        assertFalse(screen.isFinishing());
        // Result 1 with no extras is passed on unchanged, and the screen closes. ZuoYaoJi then
        // takes the user from Connection.
        shadowOf(screen).receiveResult(register.intent, 1, null);
        assertEquals(1, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void autoLoginFromStoredCredentials() {
        store(Connection.ACCOUNT_SGAME, "alvelix-1");
        // Even with a stored account, a first login shows the form and raises no dialog.
        Connection.mIsFirstLogin = true;
        SLoginActivity first = open();
        assertFalse(first.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // After any earlier login, a stored sgame account logs in at once with result 1.
        Connection.mIsFirstLogin = false;
        SLoginActivity stored = open();
        assertEquals(1, shadowOf(stored).getResultCode());
        assertTrue(stored.isFinishing());

        setDeviceId(game, "device-2");
        // From here on, each open() acts on the account stored just before it. A device-id account
        // reopens the confirm dialog with its id.
        store(Connection.ACCOUNT_DEVICEID, "device-2");
        open();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("device-2"));

        // A stored mobile account starts MobileLoginActivity.
        store(Connection.ACCOUNT_MOBILE, "0900000001");
        SLoginActivity mobile = open();
        assertEquals(MobileLoginActivity.class.getName(),
                shadowOf(mobile).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Any other stored type starts the Facebook login.
        store("facebook", "fb-2");
        SLoginActivity facebook = open();
        assertEquals(CallbackManager.LOGIN_REQUEST_CODE, shadowOf(facebook).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void menuQuitReturnsTwo() {
        SLoginActivity screen = open();
        // Quit from the options menu returns 2, which ZuoYaoJi answers by finishing.
        shadowOf(screen).clickMenuItem(R.id.sgame_menu_quit);
        assertEquals(2, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
