/*
 * Runs the login entry screen: account login, registration, device-id "play now" login and
 * Facebook login, with result codes sent back to the caller (1 for a completed login, 2 for quit).
 * onCreate wires the buttons and the Facebook callback, then tries an automatic login chosen by
 * the stored credentials' user type. Device-id and Facebook logins call
 * Connection.RegisterOpenIdUser, whose callbacks write the shared volatile loginStatus and mMsg. A
 * UserLoginTask polls loginStatus once per second and, once it leaves sendingRequest, restores the
 * form and either finishes with user data or shows mMsg.
 */
package com.alvelix.slauncher.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.alvelix.Config;
import com.alvelix.MLog;
import com.alvelix.network.Credentials;
import com.alvelix.network.RequestResult;
import com.alvelix.slauncher.R;
import com.alvelix.slauncher.android.AppData;
import com.alvelix.slauncher.android.Platform;
import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.slauncher.data.User;
import com.alvelix.util.Utils;

import java.util.Arrays;

/**
 * Serves as both view click listener, which routes the buttons, and dialog click listener, where
 * the device-id notice's OK button starts the device-id login.
 */
public class SLoginActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {

	/**
	 * The login task currently running, if any.
	 */
	private UserLoginTask mAuthTask = null;

	// UI references.
	private View mLoginFormView;
	/**
	 * Progress panel shown in place of mLoginFormView while a login request is pending.
	 */
	private View mLoginStatusView;
	private TextView mLoginStatusMessageView;

	public static final String EXTRA_EMAIL = "com.alvelix.android.slauncher.extra.EMAIL";

	// Facebook Login
	public CallbackManager mCallBackManager;
	private LoginButton btnFacebookLogin;
	/**
	 * Holds this activity so anonymous callbacks and the inner task can use it as a Context for
	 * strings and toasts.
	 */
	SLoginActivity mLoginActivity;

	/**
	 * Only sendingRequest keeps UserLoginTask waiting, and only loginSucces makes it report
	 * success; every other value ends the wait as a failure.
	 */
	enum LoginStatus {
		none, startingFacebook, sendingRequest, loginFailed, loginSucces;
	}

	/**
	 * Volatile because network callbacks write it while the AsyncTask background thread reads it
	 * in its polling loop.
	 */
	volatile LoginStatus loginStatus = LoginStatus.none;

	/**
	 * Failure text that the polling task shows when the login ends without success; network
	 * onError callbacks fill it in.
	 */
	String mMsg = null;
	AppData mAppData;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The SDK is initialized and the CallbackManager created before setContentView, so the
		// LoginButton in the layout is inflated with the SDK ready.
		FacebookSdk.sdkInitialize(this);
		AppEventsLogger.activateApp(this.getApplication());
		mCallBackManager = CallbackManager.Factory.create();
		mLoginActivity = this;

		setContentView(R.layout.sgame_login);

		btnFacebookLogin = findViewById(R.id.LoginFacebookButton);

		mLoginFormView = findViewById(R.id.login_form);
		mLoginStatusView = findViewById(R.id.login_status);
		mLoginStatusMessageView = findViewById(R.id.login_status_message);

		findViewById(R.id.LoginButton).setOnClickListener(this);
		findViewById(R.id.SignMeUpButton).setOnClickListener(this);
		findViewById(R.id.btnPlayNow).setOnClickListener(this);
		
		// Always filled with the version code, but visible only in debug builds.
		TextView txtDebugVersion = findViewById(R.id.text_debug);
		txtDebugVersion.setText(Config.versionCode);
		if(Config.isDebugVersion)
			txtDebugVersion.setVisibility(View.VISIBLE);
		else
			txtDebugVersion.setVisibility(View.GONE);

		btnFacebookLogin.setReadPermissions(Arrays.asList("public_profile", "email", "user_friends"));
		btnFacebookLogin.registerCallback(mCallBackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// The access token and Facebook user id go to the server as an openid login, with
				// empty full name and email.
				String token = loginResult.getAccessToken().getToken();
				String userName = loginResult.getAccessToken().getUserId();
				RegisterFacebookUser(token, userName, "", "");
			}

			@Override
			public void onCancel() {
				// Cancel and error are only logged; the form stays visible and no login task
				// starts.
				Log.e("facebook", "cancel");
			}

			@Override
			public void onError(FacebookException e) {
				Log.e("facebook", "error" + e);
			}
		});

		//Auto login
		AutoLogin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Facebook SDK session is logged out on every resume and start, so each Facebook login
		// reaches the server through RegisterFacebookUser.
		LoginManager.getInstance().logOut();
	}

	/**
	 * Starts one login path based on credentials.userType, compared without regard to case: a
	 * stored account logs in with its OAuth token and secret, deviceid shows the notice dialog,
	 * mobile opens the mobile login screen, and any other type taps the Facebook button. Returns
	 * false when this is the first login or no credentials or type are stored.
	 */
	private boolean AutoLogin() {
		if (Config.AUTO_LOGIN != "YES")
			return true;
		final Credentials credentials = Connection.getCredentials();
		if (Connection.mIsFirstLogin == true || credentials == null || credentials.userType == null)
			return false;
		if (Connection.ACCOUNT_SGAME.equalsIgnoreCase(credentials.userType)) {
			Connection.LoginSgameAccount(credentials.getOAuthToken(), credentials.getOAuthTokenSecret(), new Connection.IRequestHandler() {

				@Override
				public void onError(com.alvelix.slauncher.android.lang.Error error, String json) {
					// A failed automatic login only records status and message; no dialog or
					// progress is shown, so the user can pick a login by hand.
					loginStatus = LoginStatus.loginFailed;
					if (error != null)
						mMsg = error.toString();
				}

				@Override
				public void onComplete(RequestResult result) {
					// A successful stored-account login returns result 1 to the caller.
					setResult(1);
					finish();
				}
			});
		} else if (Connection.ACCOUNT_DEVICEID.equalsIgnoreCase(credentials.userType)) {
			gotoLoginDeviceId();
		} else if (Connection.ACCOUNT_MOBILE.equalsIgnoreCase(credentials.userType)) {
			onLoginMobile();
		} else {
			// Any other stored type, including an unknown one, falls through to the Facebook flow.
			onClickFacebookLogin();
		}
		return true;

	}

	@Override
	public void onStart() {
		super.onStart();
		LoginManager.getInstance().logOut();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void onClickFacebookLogin() {
		// A programmatic click runs the LoginButton's own flow, whose outcome reaches the callback
		// registered in onCreate via mCallBackManager.
		btnFacebookLogin.performClick();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.LoginButton) {
			gotoLogin();
		} else if (v.getId() == R.id.SignMeUpButton) {
			gotoRegister();
		} else if (v.getId() == R.id.btnPlayNow) {
			gotoLoginDeviceId();
		} else if (v.getId() == R.id.LoginFacebookButton) {
			onClickFacebookLogin();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.sgame_login, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;
		int itemId = item.getItemId();
		// Quitting returns result 2 so the caller can tell it apart from a login (1).
		if (itemId == R.id.sgame_menu_quit) {
			setResult(2);
			finish();
		} else {
			retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
	}

	public void gotoLogin() {
		Intent intent = new Intent(this, AlveLixLoginActivity.class);
		// Login, register and mobile screens all use request code 1000, so onActivityResult treats
		// result 1 from any of them as a completed login.
		startActivityForResult(intent, 1000);
	}

	public void gotoRegister() {
		Intent intent = new Intent(this, AlveLixRegisterActivity.class);
		startActivityForResult(intent, 1000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Must be forwarded, or the Facebook login result never reaches the callback registered on
		// btnFacebookLogin.
		mCallBackManager.onActivityResult(requestCode, resultCode, intent);
		// Any other request code or result leaves this screen open, e.g. a user backing out of the
		// register screen.
		if ((requestCode == 1004 || requestCode == 1000) && resultCode == 1) {// Alvelix login success
			setResult(1);// Chuyen ve cho caller
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Waits in the background until the pending login request has finished,
	 * then returns the result to the caller.
	 */
	public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			// The caller sets sendingRequest before execute, so the loop always waits for a
			// callback; an interrupt is swallowed and polling goes on, so a callback that never
			// fires keeps the task alive.
			while (loginStatus == LoginStatus.sendingRequest) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}

			if (loginStatus == LoginStatus.loginSucces)
				return true;
			else
				return false;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Clearing the field lets the dialog or Facebook path start a new login.
			mAuthTask = null;
			showProgress(false);

			if (success) {
				// The caller gets username, uid and cash as string extras under result code 1.
				User user = Connection.getCurrentUser();
				Intent data = new Intent();
				data.putExtra("userName", user.username);
				data.putExtra("userId", Integer.toString(user.uid));
				data.putExtra("cash", Integer.toString(user.cash));
				setResult(1, data);

				finish();// Chuyen ve cho caller
			} else {
				// Failure shows mMsg from the onError callback.
				Toast.makeText(mLoginActivity, mMsg, Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected void onCancelled() {
			mAuthTask = null;
			showProgress(false);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Skipped while a task is running, so repeated OK taps start only one request.
		if (mAuthTask == null) {
			// Show a progress spinner, and kick off a background task to
			// perform the user login attempt.
			loginStatus = LoginStatus.sendingRequest;
			MLog.d("LoginDeviceId", "loginStatus");
			mLoginStatusMessageView.setText(R.string.sgame_logging_in);
			showProgress(true);
			mAuthTask = new UserLoginTask();
			mAuthTask.execute((Void) null);

			Platform platform = Platform.getInstance();
			String userName = platform.getDeviceId();
			String deviceName = platform.getDeviceName();

			// The device id acts as the user id with type deviceid and no token; the device name
			// fills the parameter that the Facebook path uses for email.
			Connection.RegisterOpenIdUser(null, userName, "deviceid", "", deviceName,
					new Connection.IRequestHandler() {

						@Override
						public void onError(com.alvelix.slauncher.android.lang.Error error, String json) {
							// Error
							loginStatus = LoginStatus.loginFailed;
							if (error != null) {
								mMsg = error.toString();
								// Error code 2 swaps the server message for a fixed notice, later
								// shown by the polling task.
								if (error.getCode() == 2) {
									mMsg = "Bạn đã chuyển tài khoản chơi ngay sang tài khoản AlveLix. Hãy dùng tài khoản AlveLix để đăng nhập";
								}
							}
							runOnUiThread(new Runnable() {
								public void run(){
									// This toast always shows the generic failure string; the
									// specific mMsg is shown separately when the task ends.
									Toast.makeText(mLoginActivity, mLoginActivity.getString(R.string.sgame_LoginFailed), Toast.LENGTH_LONG).show();
								}
							});
						}

						@Override
						public void onComplete(RequestResult result) {

							// Marking success lets the polling task finish the screen with the
							// current user's data.
							loginStatus = LoginStatus.loginSucces;
							User user = Connection.getCurrentUser();
							String userName = user.username;
							MLog.d("userName: ", userName);

						}
					});
		}
	}

	/**
	 * Without stored credentials of the account type, a notice with the device id is shown, and
	 * its OK button (this listener) starts the device-id login; with such credentials, the account
	 * login screen opens instead.
	 */
	void gotoLoginDeviceId() {
		Credentials credentials = Connection.getCredentials();
		if (credentials == null || !Connection.ACCOUNT_SGAME.equalsIgnoreCase(credentials.userType)) {
			Platform platform = Platform.getInstance();
			String userName = platform.getDeviceId();

			this.showAlert("Thông báo", "Tài khoản chơi ngay của thiết bị này là "
					+ userName
					+ ". Để bảo quản tài khoản tốt hơn, bạn nên"
					+ " chuyển thành tài khoản AlveLix. Bạn vào phần Đăng ký, kích hoạt nút chuyển tài khoản, rồi điền tên đăng nhập"
					+ " và mật khẩu tài khoản mới.", this);
		} else {// Da~ dang nhap tai khoan alvelix
			gotoLogin();
		}
	}

	void onLoginMobile() {
		Intent intent = new Intent(this, MobileLoginActivity.class);
		startActivityForResult(intent, 1000);
	}

	private void RegisterFacebookUser(String token, String ID, String fullname,
			String eMail) {

		if (mAuthTask == null) {
			// Show a progress spinner, and kick off a background task to
			// perform the user login attempt.
			loginStatus = LoginStatus.sendingRequest;
			MLog.d("RegisterFacebookUser", "loginStatus");
			mLoginStatusMessageView.setText(R.string.sgame_logging_in);
			showProgress(true);
			mAuthTask = new UserLoginTask();
			mAuthTask.execute((Void) null);

			Connection.RegisterOpenIdUser(token, ID, "facebook", fullname, eMail,
					new Connection.IRequestHandler() {

						@Override
						public void onError(com.alvelix.slauncher.android.lang.Error error, String json) {
							// Error
							loginStatus = LoginStatus.loginFailed;
							if (error != null) {
								mMsg = error.toString();
								if (error.getCode() == 2) {
									// For code 2 a hint is appended to the server text, and an
									// empty result falls back to the generic failure string.
									mMsg += ". Có thể bạn đã chuyển tài khoản Facebook sang tài khoản AlveLix.";
								}
								if (Utils.isEmpty(mMsg)) {
									mMsg = mLoginActivity.getString(R.string.sgame_LoginFailed);
								}
							}
							
							runOnUiThread(new Runnable() {
								public void run(){
									Toast.makeText(mLoginActivity, mMsg, Toast.LENGTH_LONG).show();
								}
							});

						}

						@Override
						public void onComplete(RequestResult result) {

							loginStatus = LoginStatus.loginSucces;
							User user = Connection.getCurrentUser();
							String userName = user.username;
							MLog.d("userName: ", userName);

							final String msg = mLoginActivity
									.getString(R.string.sgame_RegisterFacebookUser);
							// result.code 1 sets isNew; the toast text is the same string either
							// way.
							final int isNew = (result.code == 1) ? 1 : 0;
							runOnUiThread(new Runnable() {
								public void run() {
									// Sets RESULT_OK without finishing; the polling task later
									// finishes the screen after setting result 1 with user data.
									setResult(RESULT_OK, null);
									if (isNew != 0) {
										Toast.makeText(mLoginActivity, msg,
												Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(mLoginActivity, msg,
												Toast.LENGTH_LONG).show();
									}
								}
							});
						}
					});
		}

	}

	private void updateView() {

	}

	/**
	 * A single negative button labelled OK passes its click to handler, which may start a login.
	 */
	private void showAlert(String title, String msg, DialogInterface.OnClickListener handler) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setNegativeButton("OK", handler);
		alertDialog.show();
	}

	/**
	 * Shows the progress UI and hides the login form.
	 */
	private void showProgress(final boolean show) {
		// Swaps the login form and the progress panel so only one is visible.
		mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
		mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);

		ViewGroup viewGroup = this.findViewById(R.id.LoginLinearLayout1);
		viewGroup.refreshDrawableState();
	}

}
