/*
 * Runs the game inside an activity and links it to the channel SDK. onCreate first stores this
 * activity in AndroidUtils.gActivity and then starts CommonSDK_Utils with a main-thread Handler.
 * Resume and destroy are forwarded to the SDK. The login screen's result returns through
 * onActivityResult: a login becomes a CommonSDK_Utils.LoginCB call, and a quit ends the activity.
 */
package com.talnenix.t427;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.slauncher.data.User;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's main activity: shows the engine's Lua view, starts the channel SDK and passes its
 * lifecycle and the login screen's result on.
 */
public class ZuoYaoJi extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static field that gives other code this activity; it keeps pointing here until another
        // instance overwrites it.
        AndroidUtils.gActivity = this;
        // The Handler is bound to the main looper, so anything the SDK posts through it runs on
        // the UI thread, whichever thread posts it.
        CommonSDK_Utils.init(this, new Handler(Looper.getMainLooper()));
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        return new LuaGLSurfaceView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonSDK_Utils.SDKonResume();
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy(), while the activity is not yet destroyed.
        CommonSDK_Utils.SDKdestory();
        super.onDestroy();
    }

    /**
     * The login screen (request code 3) answers 1 for a login and 2 for quit. A login passed on
     * from the SDK's account screens carries no extras, so the current user stands in for them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 3) {
            return;
        }
        // Any other result, such as RESULT_CANCELED (0) or RESULT_OK (-1), is ignored.
        if (resultCode == 1) {
            String userId;
            String userName;
            // Extras are used only when userId is present; a userName without a userId falls back
            // to the current user for both.
            if (data != null && data.hasExtra("userId")) {
                // hasExtra is true even for an extra stored as null, so userId can be null here;
                // GameShellTest shows it reaching Lua as "null".
                userId = data.getStringExtra("userId");
                userName = data.getStringExtra("userName");
            } else {
                // If getCurrentUser() returns null, reading uid throws.
                User user = Connection.getCurrentUser();
                userId = Integer.toString(user.uid);
                userName = user.username;
            }
            // For user 7 named bob this is LoginCB("1", "7", "bob").
            CommonSDK_Utils.LoginCB(Integer.toString(resultCode), userId, userName);
        } else if (resultCode == 2) {
            finish();
        }
    }
}
