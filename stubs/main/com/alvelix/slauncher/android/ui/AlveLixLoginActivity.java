// Stand-in for the launcher SDK's account login screen: a plain activity whose result the caller gets.
package com.alvelix.slauncher.android.ui;

import android.app.Activity;

public class AlveLixLoginActivity extends Activity {
}
