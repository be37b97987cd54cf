// Stand-in for the Facebook SDK's callback manager (a sign-in service, not rebuilt here). It answers
// the login that LoginButton started: onSuccess when a test has supplied the access token that
// Facebook would give, otherwise onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {

    public static final int LOGIN_REQUEST_CODE = 64206;

    public FacebookCallback<LoginResult> loginCallback = null;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        // Ignores data and reads the static token, while the SDK builds the result from the
        // returned intent.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (resultCode == Activity.RESULT_OK && token != null) {
            loginCallback.onSuccess(new LoginResult(token));
        } else {
            loginCallback.onCancel();
        }
        return true;
    }
}
