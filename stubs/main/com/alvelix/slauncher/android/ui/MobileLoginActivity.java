// Stand-in for the launcher SDK's mobile login screen: a plain activity whose result the caller gets.
package com.alvelix.slauncher.android.ui;

import android.app.Activity;

public class MobileLoginActivity extends Activity {
}
